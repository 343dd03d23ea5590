/*
 * Synthesis parameters that extend SynthesisParams with voice type, volume, speech rate, pitch and
 * sample rate, exposed through getters only.
 */
package com.zenvivo.synthesize.library.bean;

import model.SynthesisParams;

/**
 * 语音合成参数
 */
public class VoiceBean extends SynthesisParams {
    /**
     * Defaults are volume 50 and speed rate 100, while voice type, pitch rate and sample rate
     * start at 0.
     */
    private int voiceType = 0;//合成语音类型
    private int volume = 50;//音量配置
    private int speedRate = 100;//语速设置
    private int pitchRate = 0;//音调等级
    private int sampleRate = 0;//采样率

    public int getVoiceType() {
        return voiceType;
    }

    public int getVolume() {
        return volume;
    }

    public int getSpeedRate() {
        return speedRate;
    }

    public int getPitchRate() {
        return pitchRate;
    }

    public int getSampleRate() {
        return sampleRate;
    }
}
