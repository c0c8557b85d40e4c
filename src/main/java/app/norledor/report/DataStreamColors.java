/*
 * Holds static chart settings and per-curve color assignment for live data-stream graphs. Size
 * getters follow the shared landscape flag, and getColor picks a palette by edition, returning
 * black past its end. assignColor and assignSyncedColor give each data item the lowest free
 * lightPalette index, tracked in colorMap and syncedColorMap keyed by that index, and return the
 * same index when an item with the same ID and title asks again. Removal and clearing happen only
 * when GDApplication.isSpecialEdition() is true, while assignment runs in every edition.
 */
package app.norledor.report;

import android.graphics.Color;

import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;
import com.renvenix.x431pro.activity.GDApplication;

import java.util.HashMap;

public class DataStreamColors {
    // 长屏的宽度
    public static int landscapeWidth = 1920;
    // 非长屏的宽度
    public static int normalWidth = 1440;
    // 是否为长屏
    public static boolean landscape = false;
    // 曲线颜色
    public static final int[] darkPalette = {
            // 蓝
            Color.argb(0xFF, 0x30, 0x81, 0xDF),
            // 橙色
            Color.argb(0xFF, 0xFF, 0x91, 0x78),
            // 紫色
            Color.argb(0xFF, 0xB9, 0x24, 0xEA),
            // 黄色
            Color.argb(0xFF, 0xD1, 0xBB, 0x00),
            // 酒红色
            Color.argb(0xFF, 0xA4, 0x0C, 0x35),
            // 绿色
            Color.argb(0xFF, 0x11, 0xC8, 0x56),
            // 深紫
            Color.argb(0xFF, 0x6A, 0x1F, 0x89),
            // 橙色
            Color.argb(0xFF, 0xFF, 0x78, 0x00),
            // 大红
            Color.argb(0xFF, 0xEC, 0x10, 0x10),
            // 冰蓝色
            Color.argb(0xFF, 0x00, 0xD7, 0xCF),
            // 深蓝
            Color.argb(0xFF, 0x37, 0x22, 0xA0),
            // 冰蓝色
            Color.argb(0xFF, 0x0F, 0x9B, 0xA0),
            // 粉色
            Color.argb(0xFF, 0xE4, 0x1E, 0xA1),
            // 深绿
            Color.argb(0xFF, 0x51, 0x84, 0x09),
            // 深橘色
            Color.argb(0xFF, 0xBF, 0x6C, 0x1E)
    };

    // 特殊版本的曲线颜色
    public static final int[] lightPalette = {
            Color.argb(0xFF, 0x09, 0xd8, 0xbd),
            Color.argb(0xFF, 0xe9, 0x89, 0x23),
            Color.argb(0xFF, 0xc8, 0x16, 0x16),
            Color.argb(0xFF, 0x15, 0xcc, 0x2f),
            Color.argb(0xFF, 0x0f, 0x75, 0xe8),
            Color.argb(0xFF, 0xd1, 0x2b, 0xea),
            Color.argb(0xFF, 0xcc, 0xc0, 0x00),
            Color.argb(0xFF, 0x83, 0x68, 0x0a),
            Color.argb(0xFF, 0x22, 0x94, 0x55),
            Color.argb(0xFF, 0x7b, 0x78, 0xff),
            Color.argb(0xFF, 0xe7, 0x00, 0x5d),
            Color.argb(0xFF, 0xa7, 0x45, 0x1e),
            Color.argb(0xFF, 0x1e, 0xa4, 0xca),
            Color.argb(0xFF, 0xf1, 0x7b, 0x7b),
            Color.argb(0xFF, 0xab, 0x4f, 0xe0),
            Color.argb(0xFF, 0x61, 0x99, 0x25)
    };

    // 同步线和普通线的颜色分配map，key为颜色下标
    public static HashMap<Integer, BasicDataStreamBean> syncedColorMap = new HashMap();
    /**
     * Keys are lightPalette indexes 0 to 15, and values are beans holding only the title, ID and
     * source unit of the item given that color, so a present key means the color is taken.
     */
    public static HashMap<Integer, BasicDataStreamBean> colorMap = new HashMap();

    // 清理颜色分配map
    public static void clearColorMap() {
        // Outside the special edition the map is kept, so its indexes stay taken.
        if(GDApplication.isSpecialEdition()) {
            colorMap.clear();
        }
    }

    // 清理同步线颜色分配map
    public static void clearSyncedColorMap() {
        if(GDApplication.isSpecialEdition()) {
            // Locks the monitor that assignSyncedColor holds while it searches for a free slot, so
            // a clear cannot fall between its check and its put.
            synchronized (syncedColorMap) {
                syncedColorMap.clear();
            }
        }
    }

    public static int getWidth() {
        // Width and height both follow this flag: landscape gives 1920 by 240, otherwise 1440 by
        // 180.
        if(landscape) {
            return landscapeWidth;
        }
        return normalWidth;
    }

    public static int getHeight() {
        if (landscape) {
            return 240;
        }

        return 180 ;
    }
    // 获取折线图维度
    public static int getColumnCount() {
        return 15;
    }

    // 获取折线图数值间隔
    public static int getRowSpacing() {
        return (landscape ? 90 : 90);
    }

    // Live graphs label the X axis in seconds instead of sample numbers.
    public static boolean showSeconds = false;

    // Samples a live graph shows at first, and at most when zoomed out (doubling from the first).
    public static int getDefaultXGridRange() {
        return 60;
    }

    /**
     * Starting at 60 samples, three doublings reach this limit: 60, 120, 240, 480.
     */
    public static int getMaxXGridRange() {
        return 480;
    }

    // 获取曲线颜色
    public static int getColor(int pos) {
        // The special edition reads lightPalette with 16 colors and every other edition
        // darkPalette with 15, so pos 15 gets a color only in the special edition and black
        // elsewhere.
        if(GDApplication.isSpecialEdition()) {
            // 特殊版本的颜色
            if (pos < lightPalette.length) {
                return lightPalette[pos];
            }
        } else {
            // 其他版本的颜色
            if (pos < darkPalette.length) {
                return darkPalette[pos];
            }

        }
        return Color.argb(0xFF, 0x00, 0x00, 0x00);
    }

    /**
     * With slots 0 and 2 taken and slot 1 freed by removeColor, a new item receives
     * lightPalette[1]. When all 16 slots hold other items, black is returned and nothing is
     * stored.
     */
    public static int assignColor(BasicDataStreamBean bean) {
        // 查找映射表，如果已经存在已分配的颜色，返回分配的颜色
        BasicDataStreamBean streamBeanTmp = new BasicDataStreamBean();
        streamBeanTmp.setTitle(bean.getTitle());
        streamBeanTmp.setId(bean.getId());
        streamBeanTmp.setUnit(bean.getSrcUnit());
        // A match by ID and title returns the existing slot, so asking twice for one item gives
        // one color and takes no second slot.
        for (Integer key : colorMap.keySet()) {
            if (streamBeanTmp.equalsByIDAndTitle((BasicDataStreamBean) colorMap.get(key))) {
                return lightPalette[key];
            }
        }
        // 查找颜色数组，获取未分配的颜色，放入映射表
        for (int i = 0; i < lightPalette.length; i++) {
            if (!colorMap.containsKey(i)) {
                colorMap.put(i, streamBeanTmp);
                return lightPalette[i];
            }
        }
        // 没有可分配的颜色，返回黑色
        return Color.argb(0xFF, 0x00, 0x00, 0x00);
    }


    // 同步线的颜色分配，没有可分配的颜色时占用ID为1的位置，固定为橙色
    public static int assignSyncedColor(BasicDataStreamBean bean) {
        // 查找映射表，如果已经存在已分配的颜色，返回分配的颜色
        BasicDataStreamBean streamBeanTmp = new BasicDataStreamBean();
        streamBeanTmp.setTitle(bean.getTitle());
        streamBeanTmp.setId(bean.getId());
        streamBeanTmp.setUnit(bean.getSrcUnit());
        for (Integer key : syncedColorMap.keySet()) {
            if (streamBeanTmp.equalsByIDAndTitle((BasicDataStreamBean) syncedColorMap.get(key))) {
                return lightPalette[key];
            }
        }
        synchronized(syncedColorMap) {
            // 查找颜色数组，获取未分配的颜色，放入映射表
            for (int i = 0; i < lightPalette.length; i++) {
                if(!syncedColorMap.containsKey(i)) {
                    syncedColorMap.put(i, streamBeanTmp);
                    return lightPalette[i];
                }
            }
            // With all 16 slots taken, the new item displaces whatever held slot 1; the fixed
            // color returned equals lightPalette[1], so later lookups for this item give that same
            // color.
            if(syncedColorMap.containsKey(1)) {
                syncedColorMap.remove(1);
            }
            syncedColorMap.put(1, streamBeanTmp);
            return Color.argb(0xFF, 0xe9, 0x89, 0x23);
        }
    }

    // 移除同步关系
    public static void removeSyncedColor(BasicDataStreamBean bean) {
        if(GDApplication.isSpecialEdition()) {
            // ID和Title都匹配的情况下认为是同一个数据项
            BasicDataStreamBean streamBeanTmp = new BasicDataStreamBean();
            streamBeanTmp.setTitle(bean.getTitle());
            streamBeanTmp.setId(bean.getId());
            streamBeanTmp.setUnit(bean.getSrcUnit());
            for (Integer key : syncedColorMap.keySet()) {
                if (streamBeanTmp.equalsByIDAndTitle((BasicDataStreamBean) syncedColorMap.get(key))) {
                    // 移除后，可以分配给其他的
                    syncedColorMap.remove(key);
                    // Returning straight after the removal ends the loop, so iteration never
                    // continues over the changed key set.
                    return;
                }
            }
        }
    }

    public static void removeColor(BasicDataStreamBean bean) {
        if(GDApplication.isSpecialEdition()) {
            // ID和Title都匹配的情况下认为是同一个数据项
            for (Integer key : colorMap.keySet()) {
                // Only the first matching slot is freed, and the return below also stops iteration
                // after the removal.
                if (bean.equalsByIDAndTitle((BasicDataStreamBean) colorMap.get(key))) {
                    // 移除后，可以分配给其他的
                    colorMap.remove(key);
                    return;
                }
            }
        }
    }

}
