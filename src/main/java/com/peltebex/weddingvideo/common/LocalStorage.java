package com.peltebex.weddingvideo.common;

import android.content.Context;

import com.peltebex.weddingvideo.PelteBexApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Keeps a serializable object in a file of the app's own files folder, under the given name.
 */
public class LocalStorage {

    public static void save(Context context, String name, Serializable value) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), name)))) {
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The object saved under the name, or null when there is none or it can't be read.
     */
    public static Object load(String name) {
        File file = new File(PelteBexApplication.getInstance().getFilesDir(), name);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
