/*
 * Stand-in for Realm's RealmQuery (see Realm.java): filters a class's objects by field values.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmObject> {

    private final List<E> mItems;

    RealmQuery(List<E> items) {
        mItems = items;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        List<E> kept = new ArrayList<>();
        for (E item : mItems) {
            Object fieldValue = fieldValue(item, fieldName);
            if (value == null ? fieldValue == null : value.equals(fieldValue)) {
                kept.add(item);
            }
        }
        mItems.retainAll(kept);
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(mItems);
    }

    public E findFirst() {
        return mItems.isEmpty() ? null : mItems.get(0);
    }

    private static Object fieldValue(Object item, String fieldName) {
        for (Class<?> c = item.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(item);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("Invalid field name: " + fieldName);
    }
}
