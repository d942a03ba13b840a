/*
 * Click handler for the payment options screen, reached through OptionsOwner.options. Mode 0 sets
 * a0_3 and calls x(); any other mode finishes that activity. When options is null, the click does
 * nothing past the callback check.
 */
package app.payment;

import android.view.View;

import com.billdesk.sdk.PaymentOptions;

import config.AppConfig;

public final class PaymentOptionsClickListener implements View.OnClickListener
{
    public final int mode;
    public final OptionsOwner owner;

    @Override
    public final void onClick(View view)
    {
        int mode = this.mode;
        OptionsOwner owner = this.owner;
        switch (mode)
        {
            case 0:
            {
                // getClass() acts only as a null check: a null shared callback throws here, before
                // the screen is touched.
                AppConfig.callback.getClass();
                OptionsHost host = owner.options;
                if (host != null)
                {
                    PaymentOptions options = (PaymentOptions) host;
                    options.a0_3 = true;
                    options.x();
                }
                return;
            }
            default:
            {
                AppConfig.callback.getClass();
                OptionsHost host = owner.options;
                if (host != null)
                {
                    ((PaymentOptions) host).finish();
                }
                return;
            }
        }
    }

    public PaymentOptionsClickListener(OptionsOwner owner, int mode)
    {
        this.mode = mode;
        this.owner = owner;
    }
}
