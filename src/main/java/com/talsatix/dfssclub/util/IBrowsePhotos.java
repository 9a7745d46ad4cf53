package com.talsatix.dfssclub.util;

import com.neusmart.common.view.photoview.Info;
import com.talsatix.dfssclub.model.Photo;

import java.util.List;
import java.util.Map;

/**
 * A screen that shows photos full size, opening at currentItem from the on-screen places in
 * infoMap (keyed by position).
 */
public interface IBrowsePhotos {

    /**
     * currentItem indexes photos; infoMap keys are positions in that same list.
     */
    void browsePhotos(List<Photo> photos, int currentItem, Map<Integer, Info> infoMap);
}
