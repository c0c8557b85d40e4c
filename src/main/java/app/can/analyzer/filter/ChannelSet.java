/*
 * Holds three CanFilter channels for the filter panel, each preloaded with ten filter items, and
 * tracks which one is active.
 */
package app.can.analyzer.filter;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存滤波面板的3个通道设置
 */
public class ChannelSet {

    public CanFilter primary;
    public CanFilter secondary;
    public CanFilter tertiary;
    /**
     * Refers to whichever filter is shown. It starts as primary, and setActive accepts any filter
     * without checking that it is one of the three.
     */
    public CanFilter active;

    public ChannelSet() {
        primary = new CanFilter();
        secondary = new CanFilter();
        tertiary = new CanFilter();

        //各通道默认过滤方式
        secondary.setFilterType(1);
        // Each channel gets a different filter type (0, 1, 2), so the three channels filter in
        // different ways by default.
        primary.setFilterType(0);
        tertiary.setFilterType(2);

        List<CanFilter.FilterItem> mPrimaryFrames = new ArrayList<>();
        List<CanFilter.FilterItem> mSecondaryFrames = new ArrayList<>();
        List<CanFilter.FilterItem> mTertiaryFrames = new ArrayList<>();

        // Every channel gets exactly ten items. Only the primary items are given a value and the
        // STANDARD frame type; the others keep their defaults.
        for (int i = 0; i < 10; i++) {
            CanFilter.FilterItem frame1 = new CanFilter.FilterItem();
            frame1.setValue("FFFFFFFF");
            frame1.setFrameType(CanSamplingType.STANDARD);
            mPrimaryFrames.add(frame1);
            CanFilter.FilterItem frame2 = new CanFilter.FilterItem();
            mSecondaryFrames.add(frame2);
            CanFilter.FilterItem frame3 = new CanFilter.FilterItem();
            mTertiaryFrames.add(frame3);
        }
        //默认第一个通道的帧值为FFFFFFFF,其余两个通道都为空，默认显示主通道
        primary.setItems(mPrimaryFrames);
        secondary.setItems(mSecondaryFrames);
        tertiary.setItems(mTertiaryFrames);
        active = primary;
    }

    public CanFilter getActive() {
        return active;
    }

    public CanFilter getPrimary() {
        return primary;
    }

    public CanFilter getTertiary() {
        return tertiary;
    }

    public CanFilter getSecondary() {
        return secondary;
    }

    public void setActive(CanFilter active) {
        this.active = active;
    }

}
