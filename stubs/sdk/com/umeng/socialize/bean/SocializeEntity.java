// Stand-in for the Umeng social SDK's SocializeEntity: the shared item's record, passed to the
// share listener; the stand-in keeps nothing in it.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
