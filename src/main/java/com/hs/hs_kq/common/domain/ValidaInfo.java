package com.hs.hs_kq.common.domain;

/**
 * Keeps a long timestamp or count for SMS validation records.
 */
public class ValidaInfo {
    //验证记录
    public long SMSValida;

    public long getSMSValida() {
        return SMSValida;
    }

    public void setSMSValida(long SMSValida) {
        this.SMSValida = SMSValida;
    }
}
