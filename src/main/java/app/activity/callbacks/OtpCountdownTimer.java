/*
 * Drives the visible countdown on the OTP screen: each tick writes the time left as minutes and
 * seconds into the timer view. When the count ends, the timer view is hidden and the resend view
 * is shown in its place. The activity is held only to look up those two views.
 */
package app.activity.callbacks;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import app.ViewIds;

import com.taltadex.imasdar.activities.OTPActivity;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public final class OtpCountdownTimer extends CountDownTimer {
    public final OTPActivity activity;

    @Override
    public void onFinish() {
        TextView timerView = (TextView) activity.getViewById(ViewIds.tvTimer);
        timerView.setVisibility(View.GONE);
        TextView resendView = (TextView) activity.getViewById(ViewIds.btnResend);
        resendView.setVisibility(View.VISIBLE);
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    public void onTick(long millisUntilFinished) {
        long minute = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished);
        // This is the seconds left after whole minutes are removed. For 125000 ms, minute is 2 and
        // second is 125 - 120 = 5, which shows as "02 : 05 ".
        long second = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished));
        TextView timerView = (TextView) activity.getViewById(ViewIds.tvTimer);
        String format = "%02d : %02d ";
        Object[] args = new Object[]{minute, second};
        String formatted = String.format(format, Arrays.copyOf(args, args.length));
        timerView.setText("" + formatted);
    }

    public OtpCountdownTimer(OTPActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }
}
