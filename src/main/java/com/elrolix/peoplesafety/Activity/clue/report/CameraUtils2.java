/*
 * Picks a camera output Size from an array of candidates by aspect ratio, by target dimensions or
 * by area, and creates a folder under external storage for camera files. The size pickers depend
 * only on their arguments, and chooseSizeByRatio falls back to chooseClosestSize when no candidate
 * matches the ratio exactly. Both of those compare a candidate's width with the requested height,
 * so the requested dimensions are treated as rotated against the candidates.
 */
package com.elrolix.peoplesafety.Activity.clue.report;

import android.os.Environment;
import android.util.Size;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraUtils2 {
    /**
     * 选择宽高比为4:3且宽度不超过1080的size，没有则返回最后一个
     */
    private Size chooseSize43(Size[] choices) {
        for (Size option : choices) {
            // Integer division makes this an exact 4:3 test, e.g. 960x720 passes since 720*4/3 =
            // 960, while 1440x1080 is 4:3 but fails the width limit.
            if (option.getWidth() == option.getHeight() * 4 / 3 && option.getWidth() <= 1080) {
                return option;
            }
        }
        // An empty array throws ArrayIndexOutOfBoundsException here.
        return choices[choices.length - 1];
    }

    /**
     * 选择大于并且最接近width和height的size，没有则返回第一个
     */
    private Size chooseSmallestLarger(Size[] choices, int width, int height) {
        List<Size> sizes = new ArrayList<>();
        for (Size option : choices) {

            // For landscape targets a candidate must exceed both sides directly; otherwise the
            // target is rotated, so a 720x1280 request needs candidates wider than 1280 and taller
            // than 720.
            if (width > height) {
                if (option.getWidth() > width && option.getHeight() > height) {
                    sizes.add(option);
                }
            } else {
                if (option.getWidth() > height && option.getHeight() > width) {
                    sizes.add(option);
                }
            }
        }
        if (sizes.size() > 0) {
            return Collections.min(sizes, new Comparator<Size>() {
                @Override
                public int compare(Size o1, Size o2) {
                    // Orders by pixel area, so the smallest qualifying candidate is returned.
                    return Long.signum(o1.getWidth() * o1.getHeight() - o2.getWidth() * o2.getHeight());
                }
            });
        }
        // With no strictly larger candidate the first entry is returned; empty input throws.
        return choices[0];
    }

    protected static Size chooseClosestSize(Size[] choices, int width, int height) {

        // An exact rotated match wins first: a 1080x1920 request returns a 1920x1080 candidate.
        for (Size size: choices) {
            if (size.getWidth() == height && size.getHeight() == width) {
                return size;
            }
        }
        // Requested height/width is compared with candidate width/height; the first candidate with
        // the smallest difference is kept, and null is returned only for an empty array.
        float ratio = (float) height / width;
        float minDiff = Float.MAX_VALUE;
        Size closestSize = null;
        for (Size size: choices) {
            float sizeRatio = (float) size.getWidth() / size.getHeight();
            float diff = Math.abs(ratio - sizeRatio);
            if (diff < minDiff) {
                minDiff = diff;
                closestSize = size;
            }
        }
        return closestSize;
    }

    public static Size chooseSizeByRatio(Size[] choices, int width, int height, int maxWidth) {
        float ratio = (float) width / height;
        List<Size> sameRatioSizes = new ArrayList<>();
        for (Size size : choices) {
            // Exact float equality: a 720x1280 request gives 0.5625 and matches 1920x1080 and
            // 1280x720, but a ratio off by any rounding is excluded.
            if (ratio == (float) size.getHeight() / size.getWidth()) {
                sameRatioSizes.add(size);
            }
        }
        if (sameRatioSizes.size() == 0) {
            return chooseClosestSize(choices, width, height);
        }
        Size choice = null;
        // Scanning from the end returns the last same-ratio candidate, in array order, whose width
        // reaches maxWidth; with [1920x1080, 1280x720, 640x360] and maxWidth 1280 that is
        // 1280x720.
        for (int i = sameRatioSizes.size() - 1; i >=0; i--) {
            if (sameRatioSizes.get(i).getWidth() >= maxWidth) {
                choice = sameRatioSizes.get(i);
                break;
            }
        }
        // If none is wide enough, the last same-ratio candidate is used, 640x360 in the example
        // above.
        if (choice == null) {
            choice = sameRatioSizes.get(sameRatioSizes.size() - 1);
        }
        return choice;
    }

    public static String getCameraDir() {
        // The path ends with a slash; the mkdirs result is ignored, so the folder may still be
        // absent.
        String dirName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/CameraV2/";
        File photoFile = new File(dirName);
        if (!photoFile.exists()) {
            photoFile.mkdirs();
        }
        return dirName;
    }

    public static void createDirIfMissing(String path) {
        File photoFile = new File(path);
        if (!photoFile.exists()) {
            photoFile.mkdirs();
        }
    }
}
