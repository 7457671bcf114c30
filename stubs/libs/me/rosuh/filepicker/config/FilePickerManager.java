// Stands in for the file picker's FilePickerManager (me.rosuh.filepicker): nothing starts a picker, so it only keeps the last picked list.
package me.rosuh.filepicker.config;

import java.util.ArrayList;
import java.util.List;

public final class FilePickerManager {

    public static final FilePickerManager INSTANCE = new FilePickerManager();

    private final List<String> mData = new ArrayList<>();

    private FilePickerManager() {
    }

    /**
     * 记下选中的文件路径（选择界面或测试调用）。
     */
    public void saveData(List<String> paths) {
        mData.clear();
        mData.addAll(paths);
    }

    /**
     * 上一次选中的文件路径，默认为空。
     */
    public List<String> obtainData() {
        return new ArrayList<>(mData);
    }
}
