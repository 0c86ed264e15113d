/*
 * Static helpers that add, list, look up and delete FileBean records in a Realm database.
 * Insertion and the queries run on the caller's Realm and thread. Deletion runs on a new thread
 * with its own default Realm, so the call returns before the record is gone.
 */
package com.ralvivo.labelprinter.common.db;

import com.ralvivo.labelprinter.main.view.bean.FileBean;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FileBeanRealm {

    /**
     * Copies only name, size and path into a new managed object within one transaction. It must
     * run on the thread that owns this Realm.
     */
    public static void insertFileBean(final Realm realm,FileBean fileBean) {
        // 开启事务
        realm.beginTransaction();
        // 创建一个新FileBean对象
        FileBean userObj = realm.createObject(FileBean.class);
        // 设置FileBean对象的属性值
        userObj.setFileName(fileBean.getFileName());
        userObj.setFileSize(fileBean.getFileSize());
        userObj.setFilePath(fileBean.getFilePath());
        // 提交事务
        realm.commitTransaction();

    }

    public static List<FileBean> queryAllFileBeans(final Realm realm) {
        // Returns live RealmResults, which stay bound to this Realm and its thread.
        return realm.where(FileBean.class)
                .findAll( );
    }



    public static void deleteFileBean(final Realm realm, final String fileName) {
         // The delete is applied asynchronously, so a query made right after this call can still
         // see the record.
         new Thread(() -> {
             try (Realm bgRealm = Realm.getDefaultInstance()) {
                 bgRealm.executeTransaction((realm13 -> {
             // Only the first record with this name is removed, and any others with the same name
             // remain.
             FileBean dogs = realm13.where(FileBean.class).equalTo("fileName", fileName).findFirst();
             //删除
            if (dogs!=null){
                dogs.deleteFromRealm();
            }
                 }));
             }
         }).start();
    }

    public static List<FileBean> queryByFilePath(final Realm realm, final String filePath) {
        RealmResults<FileBean> results = realm.where(FileBean.class).equalTo("filePath", filePath).findAll();
        // Copies the managed results into a plain list, but each element is still a managed Realm
        // object.
        List<FileBean> beans =new CopyOnWriteArrayList<>();
        for (FileBean bean:results){
            beans.add(bean);
        }
        return beans;
    }
}
