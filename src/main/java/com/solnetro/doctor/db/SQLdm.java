/*
 * Opens a SQLite database file kept in the app's data directory, copying it from the bundled
 * assets on first use. openDatabase checks whether the file exists. If it does not,
 * dataCreateLinds creates the directory, streams the asset into the file in 1024-byte chunks, then
 * calls openDatabase again, which now finds the file and opens it. An IOException during the copy
 * makes the whole call return null.
 */
package com.solnetro.doctor.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.example.yzc.lytlibrary.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SQLdm {
    SQLiteDatabase database;
    String filePath;
    String pathStr;

    /**
     * 打开数据库
     * */
    public SQLiteDatabase openDatabase(Context context) {
        pathStr = context.getApplicationInfo().dataDir;
        // Both the existence check and the copy target use this one path, so the asset and the
        // opened file stay the same name.
        filePath = pathStr + "/area-jiaxiao.db";
        System.out.println("filePath:"+filePath);
        File file = new File(filePath);
        if (file.exists()) {
            Logger.v("System--------------------->存在数据库");
            return SQLiteDatabase.openOrCreateDatabase(file, null);
        }else{
            return dataCreateLinds(file,context);//先创建相应路径下的空file文件，再将数据库中的数据写入该文件
        }
    }
    /**
     * 将assets中的数据库数据写入该文件，然后重新打开数据库
     * */
    private SQLiteDatabase dataCreateLinds(File file,Context context) {
        File path = new File(pathStr);
        Logger.v("System---------pathStr------------>" + path);
        boolean result = path.mkdir();
        if (result) {
            Logger.v("System--------------------->创建成功");
        }else{
            Logger.v("System--------------------->创建失败");
        }
        // 通过AssetManager获得数据库文件的输入流
        try {
            InputStream im = context.getAssets().open("area-jiaxiao.db");
            FileOutputStream fos = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int count = 0;
            // read returns -1 at end of stream, which ends the loop; count is how many bytes of
            // the buffer are valid on each pass.
            while ((count = im.read(buffer)) >0 ) {
                fos.write(buffer, 0, count);
            }
            fos.flush();
            fos.close();
            im.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // Re-entering openDatabase recomputes the path and, since the file now exists, takes the
        // open branch rather than copying again.
        return openDatabase(context);
    }

}
