// A small stand-in replacing the FilePicker library (not served by the registries here),
// with only the members this app calls.
package droidninja.filepicker;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * Opens the system document picker. The fragment gets the result in onActivityResult under the
 * request code it passed, with the picked document's Uri in data.getData() (or in
 * data.getClipData() when more than one file is allowed).
 */
public class FilePickerBuilder {

    private int maxCount = 1;

    public static FilePickerBuilder getInstance() {
        return new FilePickerBuilder();
    }

    public FilePickerBuilder setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    /** The system picker cannot show earlier picks as selected, so these paths are not used. */
    public FilePickerBuilder setSelectedFiles(ArrayList<String> selectedPaths) {
        return this;
    }

    public void pickFile(Fragment fragment, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
        fragment.startActivityForResult(intent, requestCode);
    }
}
