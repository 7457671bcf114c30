// Stands in for the file picker's FilePickerManager (me.rosuh.filepicker): nothing in the app starts a picker, so nothing is ever picked.
package me.rosuh.filepicker.config;

import java.util.ArrayList;
import java.util.List;

public final class FilePickerManager {

    public static final FilePickerManager INSTANCE = new FilePickerManager();

    private FilePickerManager() {
    }

    /**
     * 上一次选中的文件路径：没有选择界面，总是空的。
     */
    public List<String> obtainData() {
        return new ArrayList<>();
    }
}
