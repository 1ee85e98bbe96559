package com.evterio.base.service.upload;

import java.util.List;

/**
 * Uploads local files and reports their remote urls to the registered listener.
 */
public interface IUpload {

    /**
     * @param localPaths paths of the local files, uploaded in order
     */
    void upload(SrcType srcType, List<String> localPaths);

    void addUploadStatusListener(UploadStatusListener listener);

    enum SrcType {
        IMAGE, VIDEO
    }

    interface UploadStatusListener {
        /**
         * @param urls the remote urls, in the order of the local paths
         */
        void onSuccess(SrcType srcType, List<String> urls);

        void onError(SrcType srcType, String error);
    }
}
