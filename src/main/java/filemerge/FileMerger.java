package filemerge;

import java.util.List;

/**
 * Implementations join the listed files into a single file at targetPath.
 */
public interface FileMerger {
    /**
     * 将多个文件合并为一个
     *
     * @param filePaths  将要被追加的文件地址集合
     * @param targetPath 合并后的文件存放地址
     */
    void merge(List<String> filePaths, String targetPath);
}
