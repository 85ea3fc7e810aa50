/*
 * Pairs each existing source image path with the path returned by
 * ImageCompressUtil.getCompressImagePath and reports the pairs through
 * ImageCompressFinishListener. The listener callbacks run synchronously on whichever thread
 * executes run.
 */
package com.telrolia.module_signin.upload;

import android.content.Context;

import com.telrolia.module_signin.util.ImageCompressUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 先压缩所有图片，然后回调压缩完成的图片列表
 */
public class ImageCompressRunnable implements Runnable {
    private List<String> mFilePathList;//原始文件
    private Context mContext;
    private ImageCompressFinishListener mImageCompressFinishListener;

    public ImageCompressRunnable(Context context, List<String> filePathList, ImageCompressFinishListener listener) {
        mFilePathList = filePathList;
        mContext = context;
        mImageCompressFinishListener = listener;
    }

    @Override
    public void run() {
        List<FileMapper> compressedFilePathList = new ArrayList<>();
        try {
            // A null or empty list still reports completion with an empty result, so callers hear
            // back even when there is nothing to do.
            if (mFilePathList == null || mFilePathList.size() == 0) {
                if (mImageCompressFinishListener != null) {
                    mImageCompressFinishListener.onImageCompressFinish(compressedFilePathList);
                }
                return;
            }
            for (int i = 0, size = mFilePathList.size(); i < size; i++) {
                String filePath = mFilePathList.get(i);
                //原始文件必须存在
                File oriImage = new File(filePath);
                // Paths whose file is missing are skipped silently, so the result can be shorter
                // than the input but keeps input order. For example, three paths with the second
                // missing give two mappers, for the first and the third.
                if (oriImage.exists()) {
                    String compressImagePath = ImageCompressUtil.getCompressImagePath(mContext, mFilePathList.get(i));
                    FileMapper oriMapper = new FileMapper();
                    oriMapper.oriPath = mFilePathList.get(i);
                    oriMapper.compressedPath = compressImagePath;
                    compressedFilePathList.add(oriMapper);
                }
            }
            if (mImageCompressFinishListener != null) {
                mImageCompressFinishListener.onImageCompressFinish(compressedFilePathList);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mImageCompressFinishListener != null) {
                mImageCompressFinishListener.onImageCompressError(mFilePathList);
            }
        }
    }

    /**
     * Pairs one source path with the path obtained for its compressed copy.
     */
    public static class FileMapper {
        public String oriPath;
        public String compressedPath;
    }

    public interface ImageCompressFinishListener {
        void onImageCompressFinish(List<FileMapper> compressedFilePathList);

        void onImageCompressError(List<String> oriFilePathList);
    }
}
