/*
 * Static helpers that record downloaded fonts in Realm and query them by language or by path.
 * Insertion falls back to a short-lived default Realm when the given one is already closed. The
 * queries return live results tied to the caller's Realm, and deletion needs a bean managed by
 * that Realm.
 */
package com.ralvivo.labelprinter.common.db;

import com.ralvivo.labelprinter.main.view.bean.FontsBean;

import io.realm.Realm;

import java.util.List;

public class FontsBeanRealm {

    public static void insertFileBean(final Realm realm, FontsBean fileBean) {
        // A download can finish after its screen closed its database; the font is still recorded.
        if (realm.isClosed()) {
            // Try-with-resources closes the temporary instance after the recursive call, which
            // takes the open branch because this instance is open.
            try (Realm open = Realm.getDefaultInstance()) {
                insertFileBean(open, fileBean);
            }
            return;
        }
        // 开启事务
        realm.beginTransaction();
        // 创建一个新FontsBean对象
        FontsBean userObj = realm.createObject(FontsBean.class);
        // 设置FontsBean对象的属性值
        userObj.setName(fileBean.getName());
        userObj.setPath(fileBean.getPath());
        userObj.setLanguage(fileBean.getLanguage());
        // 提交事务
        realm.commitTransaction();

    }

    /**
     * Exact match on language; a language with no fonts yields an empty result, not null.
     */
    public static List<FontsBean> queryAllFontsBean(final Realm realm,String language) {
        return realm.where(FontsBean.class)
                .equalTo("language",language)
                .findAll( );
    }

    public static List<FontsBean> queryAllFontsBeanByPath(final Realm realm,String path) {
        return realm.where(FontsBean.class)
                .equalTo("path",path)
                .findAll( );
    }

    public static void deleteFileBean(final Realm realm, final FontsBean fontsBean) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Realm allows deletion only inside a transaction, and the bean must belong to
                // this Realm.
                fontsBean.deleteFromRealm();
            }
        });
    }

}
