/* Stand-in for Firebase Storage's StorageReference: not served by the registries here; one file of
   FirebaseStorage's folder. */
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class StorageReference {
    private final File file;

    StorageReference(File file) {
        this.file = file;
    }

    public StorageReference child(String path) {
        return new StorageReference(new File(file, path));
    }

    public UploadTask putBytes(byte[] bytes) {
        // The file is written on the calling thread, so the returned task is already complete,
        // whereas Firebase uploads in the background.
        TaskCompletionSource<UploadTask.TaskSnapshot> t = new TaskCompletionSource<>();
        try {
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            out.write(bytes);
            out.close();
            t.setResult(new UploadTask.TaskSnapshot(Uri.fromFile(file)));
        } catch (IOException e) {
            t.setException(e);
        }
        return new UploadTask(t.getTask());
    }

    public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        TaskCompletionSource<byte[]> t = new TaskCompletionSource<>();
        try {
            if (file.length() > maxDownloadSizeBytes) {
                throw new IOException(file.length() + " bytes exceed the limit of " + maxDownloadSizeBytes);
            }
            byte[] b = new byte[(int) file.length()];
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            in.readFully(b);
            in.close();
            t.setResult(b);
        } catch (IOException e) {
            t.setException(e);
        }
        return t.getTask();
    }

    /**
     * Any failure to delete gives FileNotFoundException, whereas Firebase reports a
     * StorageException.
     */
    public Task<Void> delete() {
        TaskCompletionSource<Void> t = new TaskCompletionSource<>();
        if (file.delete()) {
            t.setResult(null);
        } else {
            t.setException(new FileNotFoundException(file.getPath()));
        }
        return t.getTask();
    }
}
