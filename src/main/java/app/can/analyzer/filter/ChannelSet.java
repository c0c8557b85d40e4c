package app.can.analyzer.filter;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存滤波面板的3个通道设置
 */
public class ChannelSet {

    /**
     * Fields are public, so active can be replaced directly as well as through setActive; nothing
     * checks that it is one of the three channels.
     */
    public Channel primary;
    public Channel secondary;
    public Channel tertiary;
    public Channel active;

    public ChannelSet() {
        primary = new Channel();
        secondary = new Channel();
        tertiary = new Channel();

        //各通道默认过滤方式
        secondary.setFilterType(1);
        primary.setFilterType(0);
        tertiary.setFilterType(2);

        List<Channel.Frame> mPrimaryFrames = new ArrayList<>();
        List<Channel.Frame> mSecondaryFrames = new ArrayList<>();
        List<Channel.Frame> mTertiaryFrames = new ArrayList<>();

        // Each channel gets exactly 10 frames; only primary's are filled in, the other two keep
        // Frame defaults.
        for (int i = 0; i < 10; i++) {
            Channel.Frame frame1 = new Channel.Frame();
            frame1.setValue("FFFFFFFF");
            frame1.setFrameType(CanSamplingType.STANDARD);
            mPrimaryFrames.add(frame1);
            Channel.Frame frame2 = new Channel.Frame();
            mSecondaryFrames.add(frame2);
            Channel.Frame frame3 = new Channel.Frame();
            mTertiaryFrames.add(frame3);
        }
        //默认第一个通道的帧值为FFFFFFFF,其余两个通道都为空，默认显示主通道
        primary.setItems(mPrimaryFrames);
        secondary.setItems(mSecondaryFrames);
        tertiary.setItems(mTertiaryFrames);
        // Primary stays active until setActive is called.
        active = primary;
    }

    public Channel getActive() {
        return active;
    }

    public Channel getPrimary() {
        return primary;
    }

    public Channel getTertiary() {
        return tertiary;
    }

    public Channel getSecondary() {
        return secondary;
    }

    public void setActive(Channel active) {
        this.active = active;
    }

}
