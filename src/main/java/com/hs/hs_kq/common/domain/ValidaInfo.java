package com.hs.hs_kq.common.domain;

/**
 * The SMS code of a SMSValida reply, as a number.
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
