/*
 * Static helpers that create folders, delete files and folder trees, write bytes or streams into
 * files, rename by name parts, and read or write text files. Most methods catch and print
 * exceptions, so failures show only through a return value where one exists. output wraps failures
 * in RuntimeException, and readSDFile and writeSDFile throw IOException. In both write2Folder
 * overloads, a name beginning with "." gets the current millisecond time put in front. The File
 * overload hands the copy to copyFile2Other.
 */
package com.sysazo.tourstore.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

/**
 * 文件操作工具类
 *
 */
public class FileUtils {

    /**
     * 自定义Android创建文件夹
     */
    public static void createFolder(String dir) {
        // mkdirs also creates any missing parent directories, and its result is ignored.
        File folder = new File(dir);

        if (!folder.exists())
            folder.mkdirs();
    }

    /*
     * 判断删除文件是否存在
     */
    public static boolean deleteFile(String sPath) {
        // The flag records that a regular file was found at the path. It does not check the result
        // of delete.
        boolean flag = false;
        File file = new File(sPath);
        // 路径为文件且不为空则进行删除
        if (file.isFile() && file.exists()) {
            file.delete();
            flag = true;
        }
        return flag;
    }

    /**
     * 删除文件夹下所有的文件，而文件夹本身不被删除
     */
    public static boolean deleteFiles(String dir) {
        // Only the direct children are deleted. File.delete fails on a non-empty subdirectory, so
        // nested content survives. The method returns false only when the path is not a directory.
        File file = new File(dir);
        if (file.isDirectory()) {
            File[] listFile = file.listFiles();
            for (File file2 : listFile) {
                file2.delete();
            }
        } else {
            // 如果不为文件夹,结束程序
            return false;
        }
        return true;
    }

    /*
     * 删除文件夹
     */
    public static boolean deleteDirectory(String sPath) {
        //如果sPath不以文件分隔符结尾，自动添加文件分隔符
        if (!sPath.endsWith(File.separator)) {
            sPath = sPath + File.separator;
        }
        File dirFile = new File(sPath);
        //如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        boolean flag = true;
        //删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        // Deletion is depth-first and stops at the first child that fails. Everything deleted
        // before that failure stays deleted, and the method returns false.
        for (int i = 0; i < files.length; i++) {
            //删除子文件
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag) break;
            } //删除子目录
            else {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) break;
            }
        }
        if (!flag) return false;
        //删除当前目录
        return dirFile.delete();
    }

    /**
     * 读取内容写入内部文件
     *
     * @param data       写入内容
     * @param toWriteDir 写入目录
     * @param fileName   写入文件名称
     */
    public static void write2Folder(byte[] data, String toWriteDir,
                                    String fileName) {
        File folder = new File(toWriteDir);

        if (!folder.exists()) {
            Loger.i("error", "folder is not exists");
            folder.mkdirs();
        }

        // For example, ".jpg" becomes the current millisecond count followed by ".jpg". A name
        // that does not start with "." is used unchanged and overwrites any existing file.
        fileName = fileName.startsWith(".") ? System.currentTimeMillis() + fileName
                : fileName;

        File toWriteFile = new File(folder, fileName);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(toWriteFile);
            fos.write(data);
            fos.flush();
            // The stream is closed here and again in finally. The second close has no effect on a
            // stream that is already closed.
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            Loger.i("New File saved:", "File could not be saved.");
            Loger.i("error", e.toString());
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 读取原文件并写入指定文件夹中
     *
     * @param originalFile 原始文件File对象
     * @param toWriteDir   写入文件夹目录
     * @param fileName     写入文件名称
     */
    public static void write2Folder(File originalFile, String toWriteDir,
                                    String fileName) {
        File folder = new File(toWriteDir);

        if (!folder.exists()) {
            Loger.i("error", "folder is not exists");
            folder.mkdirs();
        }

        fileName = fileName.startsWith(".") ? System.currentTimeMillis() + fileName
                : fileName;

        File toWriteFile = new File(folder, fileName);
        copyFile2Other(originalFile, toWriteFile);
    }

    /**
     * Copies in 4096-byte chunks. Errors are only printed, so the caller cannot tell whether the
     * copy finished; the files are closed either way.
     */
    public static void copyFile2Other(File f1, File f2) {
        System.err.println("正在转储文件...");
        int length = 4096;
        // Try-with-resources closes both streams even when read or write throws. The early close
        // at end of input is repeated by it.
        try (FileInputStream in = new FileInputStream(f1); FileOutputStream out = new FileOutputStream(f2)) {
            byte[] buffer = new byte[length];
            while (true) {
                int ins = in.read(buffer);
                if (ins == -1) {
                    in.close();
                    out.flush();
                    out.close();
                    return;
                } else
                    out.write(buffer, 0, ins);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    /**
     * 将一个InputStream里面的数据写入到指定文件中
     */
    public static void output(InputStream from, File to) {
        // Any existing target is deleted first and missing parent directories are created. Data is
        // then copied in 1024-byte chunks until read returns zero or less. The caller's input
        // stream is closed as well. A target with no parent causes a NullPointerException, which
        // is wrapped like any other failure.
        FileOutputStream os = null;
        try {
            if (to.exists()) {
                to.delete();
            }
            File parent = to.getParentFile();
            parent.mkdirs();
            to.createNewFile();
            os = new FileOutputStream(to);

            byte[] buf = new byte[1024];
            int len;
            while ((len = from.read(buf)) > 0) {
                os.write(buf, 0, len);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            if (from != null)
                try {
                    from.close();
                } catch (IOException e) {
                }
            if (os != null)
                try {
                    os.close();
                } catch (IOException e) {
                }
        }
    }

    /**
     * Keeps every "_"-separated part of the old name except the last and appends fileName. For
     * example, "img_01_old.jpg" with "new.jpg" becomes "img_01_new.jpg", while a name without "_"
     * is replaced entirely. A missing file is created first. The new path is returned whether or
     * not renameTo succeeds.
     */
    public static String reNameFile(String filePath, String fileName) {
        //将原始文件重命名为新的文件名
        File oldFile = new File(filePath);
        if (!oldFile.exists()) {
            try {
                oldFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        System.out.println("修改前文件名称是：" + oldFile.getName());
        String[] preFilePath = oldFile.getName().split("_");
        StringBuilder sb = new StringBuilder();
        for (int i = 0, length = preFilePath.length; i < length - 1; i++) {
            sb.append(preFilePath[i]);
            sb.append("_");
        }
        String rootPath = oldFile.getParent();
        System.out.println("根路径是：" + rootPath);
        File newFile = new File(rootPath + File.separator + sb.toString() + fileName);
        System.out.println("修改后文件名称是：" + newFile.getName());
        if (oldFile.renameTo(newFile)) {
            System.out.println("修改成功!");
        } else {
            System.out.println("修改失败");
        }
        return rootPath + File.separator + sb.toString() + fileName;
    }


    /***
     * 判断指定路径下的文件是否存在，不存在则创建文件夹
     */
    public static void checkAndCreatFile(String filePath) {
        // The path is treated as a directory, so mkdirs creates folders, never a plain file.
        File mediaDir = new File(filePath);
        if (!mediaDir.exists()) {
            mediaDir.mkdirs();
        }
    }

    /***
     * 读取SD卡里面指定数据
     */
    public static String readSDFile(String fileName) throws IOException {

        File file = new File(fileName);

        FileInputStream fis = new FileInputStream(file);

        // The buffer is sized from available() and filled by a single read, and the bytes are then
        // decoded as UTF-8.
        int length = fis.available();

        byte[] buffer = new byte[length];
        fis.read(buffer);

        String res = EncodingUtils.getString(buffer, "UTF-8");

        fis.close();
        return res;
    }

    /***
     * 向SD卡中写入文件
     */
    public static File writeSDFile(String filePath, String fileName, String write_str) throws IOException {

        // The directory is created if missing, and the target file is overwritten. getBytes uses
        // the platform default charset.
        File file = new File(filePath);
        if(!file.exists()){
            file.mkdirs();
        }
        File file1 = new File(file,fileName);

        FileOutputStream fos = new FileOutputStream(file1);

        byte[] bytes = write_str.getBytes();

        fos.write(bytes);

        fos.close();
        return file1;
    }

}
