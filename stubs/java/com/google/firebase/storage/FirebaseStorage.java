/* Stand-in for Firebase Storage: not served by the registries here; objects are files under the app's
   files folder and their download URL is the file's Uri. */
package com.google.firebase.storage;

import android.net.Uri;

import com.message.phone8.os11.App;

import java.io.File;

public class FirebaseStorage {
    public static FirebaseStorage getInstance() {
        return new FirebaseStorage();
    }

    public StorageReference getReference() {
        return new StorageReference(new File(App.getContext().getFilesDir(), "firebase_storage"));
    }

    public StorageReference getReferenceFromUrl(String url) {
        return new StorageReference(new File(Uri.parse(url).getPath()));
    }
}
