/*
 * Holds getSettings' answer as Gson reads it. The two limits are ints, and the withdraw window is
 * a pair of strings that callers must parse.
 */
package com.fenvera.games.models.response;

/**
 * The app settings: contact numbers, withdrawal and deposit limits, UPI id and social links.
 */
public class ResGetSettings {
    private boolean status;
    private String whatsapp_number;
    private String mobile_number;
    /**
     * An absent key leaves this int at 0, which a caller cannot tell from a real minimum of 0; the
     * same holds for the deposit minimum.
     */
    private int minimum_withdrawal_amount;
    /**
     * Kept exactly as the server sends them; nothing here parses or compares the times.
     */
    private String withdraw_start_time;
    private String withdraw_end_time;
    private int minimum_deposit_amount;
    private String deposit_message;
    private String upi_id;
    private String youtube_link;
    private String telegram_link;
    private String instagram_link;

    public boolean getStatus() { return status; }
    public String getWhatsapp_number() { return whatsapp_number; }
    public String getMobile_number() { return mobile_number; }
    public int getMinimum_withdrawal_amount() { return minimum_withdrawal_amount; }
    public String getWithdraw_start_time() { return withdraw_start_time; }
    public String getWithdraw_end_time() { return withdraw_end_time; }
    public int getMinimum_deposit_amount() { return minimum_deposit_amount; }
    public String getDeposit_message() { return deposit_message; }
    public String getUpi_id() { return upi_id; }
    public String getYoutube_link() { return youtube_link; }
    public String getTelegram_link() { return telegram_link; }
    public String getInstagram_link() { return instagram_link; }
}
