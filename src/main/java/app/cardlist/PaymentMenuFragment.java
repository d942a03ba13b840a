/*
 * Builds the payment-option menu screen inside a PaymentOptions host activity. The screen is a
 * vertical root holding a header, a scrolling list of options, and the view returned by the host's
 * u(false). attachActivity must run before buildView, because buildView reads the host only
 * through the paymentOptions field that attachActivity stores. Each entry of the host's M array
 * supplies the displayed text and the N entry at the same index supplies the code. The code
 * matched by optionCodes[0] becomes an image button and every other code becomes a row; all of
 * them are added to the host's W layout with the shared listener b0. The caller-supplied map,
 * mobile and email survive recreation through saveState and restoreState under the keys valMap,
 * mobile and email.
 */
package app.cardlist;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.content.Context;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import a0.AppUtils;
import b0.DrawableLoader;
import b1.ArgumentBundle;
import b1.BaseFragment;
import u9.AppConfig;

import com.billdesk.sdk.PaymentOptions;

import java.util.HashMap;

import org.torviren.apdclportal.R;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows built here are attached to the host's W layout, not kept in this class; the only view this
 * class holds is the root layout.
 */
public class PaymentMenuFragment extends BaseFragment {

    /**
     * View id given to the scroll view on every path through buildView, including when the menu is
     * skipped.
     */
    private static final int RC_MENU_SCROLL = 1423;

    /**
     * Stored as a Serializable under valMap in saveState; the raw HashMap type means no element
     * types are checked when it is read back.
     */
    public HashMap valueMap;
    public String email;
    public String mobile;
    /**
     * Set only by the four-argument constructor and never written by saveState, so after
     * recreation through the no-argument constructor this stays null.
     */
    public Bundle extras;
    /**
     * Rebuilt on every buildView call and returned as the fragment's view; its weight sum of 10
     * divides spare height among children.
     */
    public LinearLayout rootLayout;

    /**
     * Host activity set by a cast in attachActivity; buildView reads the option arrays, the W
     * layout and the click listener from it, so it must be attached first.
     */
    public PaymentOptions paymentOptions;

    public PaymentMenuFragment() {
    }

    /**
     * Receives the host activity; besides the cast it sets the inherited called flag.
     */
    @Override
    public final void attachActivity(Activity activity) {
        this.called = true;
        // The cast throws ClassCastException when the host is not a PaymentOptions, so this
        // fragment can only attach to that activity type.
        paymentOptions = (PaymentOptions) activity;
    }

    /**
     * Builds the whole view tree from the host's current state on each call; no views from an
     * earlier call are reused.
     */
    @Override
    public final View buildView(LayoutInflater inflater, ViewGroup container) {
        ArgumentBundle activity1 = this.getHostActivity();
        this.rootLayout = new LinearLayout(activity1);
        // -1 is MATCH_PARENT in both directions, so the root fills its container.
        android.widget.LinearLayout.LayoutParams e = new android.widget.LinearLayout.LayoutParams(-1, -1);
        // With a sum of 10, the header gets weight 1 and the scroll view weight 8 of the spare
        // height; this code sets no layout params on the u(false) view added last.
        this.rootLayout.setWeightSum(10.0f);
        this.rootLayout.setLayoutParams(e);
        this.rootLayout.setBackgroundColor(PaymentUtils.resolveColor(R.color.sdk_bd_body_bg, this.getHostContext(), "bd_body_bg"));
        View paymentUtils = PaymentUtils.createHeaderView(this.paymentOptions);
        android.content.res.Configuration config = this.getHostResources().getConfiguration();
        int paymentOptionsHeight = 12;
        // 2 is Configuration.ORIENTATION_LANDSCAPE, which raises the base height from 12 to 38.
        // Because the header also has weight 1, its weighted share of spare height is added on top
        // of this base.
        if (config.orientation == 2) {
            paymentOptionsHeight = 38;
        }
        android.widget.LinearLayout.LayoutParams headerParams = new android.widget.LinearLayout.LayoutParams(-1, paymentOptionsHeight);
        headerParams.weight = 1.0f;
        paymentUtils.setLayoutParams(headerParams);
        this.rootLayout.addView(paymentUtils);
        // 1 is VERTICAL; setting it after the header is added is fine, since orientation only
        // matters at layout time.
        this.rootLayout.setOrientation(1);

        try {
            // Only when the config setting reads 0 and the default setting reads -1 does the host
            // switch to orientation 4, SCREEN_ORIENTATION_SENSOR. Any exception is printed and
            // building continues.
            if (PaymentUtils.readIntSetting(this.getHostActivity(), "config") == 0) {
                if (PaymentUtils.readIntSetting(this.getHostActivity(), "default") == -1) {
                    this.getHostActivity().setRequestedOrientation(4);
                }
            }
        } catch (Exception orientationError) {
            orientationError.printStackTrace();
        }

        PaymentOptions paymentOptions = this.paymentOptions;
        Context appContext = paymentOptions.getApplicationContext();
        ScrollView menuScroll = new ScrollView(appContext);
        // A height of 0 with weight 8 makes the scroll view take its weighted share instead of
        // sizing to its content.
        menuScroll.setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 8.0f));
        // Labeled block so the force-option path can leave with break, skipping all row building
        // while still adding the scroll view and the u(false) view below.
        buildMenu:
        {
            // A forced payment option closes this menu instead of building it
            if (!PaymentUtils.valueOrNa(paymentOptions.Q).equals("NA") && paymentOptions.V) {
                // Leaving happens when Q is not NA, V is true and Q is non-null: the host is
                // finished and the scroll view is added empty. If finish throws, the error is
                // logged with K as the tag and the menu is built normally.
                try {
                    if (paymentOptions.Q != null) {
                        paymentOptions.finish();
                        break buildMenu;
                    }
                } catch (Exception forceError) {
                    String message = AppUtils.buildString(new StringBuilder("Unable to parse this force option value ["),
                            paymentOptions.Q, "]");
                    Log.e(paymentOptions.K, message);
                }
            }

            // Converts 10 dp to pixels and truncates; for example, density 2.75 gives 27 px of
            // padding and 13 px item margins.
            int menuPadding = (int) (paymentOptions.getResources().getDisplayMetrics().density * 10.0f);
            int itemMargin = menuPadding / 2;
            // Each build replaces W with a new layout, so rows from an earlier call are never
            // reused; the layout stacks rows from the top.
            paymentOptions.W = new LinearLayout(paymentOptions.getApplicationContext());
            paymentOptions.W.setOrientation(1);
            paymentOptions.W.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
            paymentOptions.W.setPadding(menuPadding, menuPadding, menuPadding, menuPadding);
            paymentOptions.W.setGravity(48); // TOP

            TextView amountView = new TextView(paymentOptions.getApplicationContext());
            amountView.setText("Payment Amount: \u20b9 " + AppConfig.paymentAmount);
            PaymentUtils.applyFont(amountView, false, paymentOptions);
            amountView.setGravity(17); // CENTER
            // Unit 2 is COMPLEX_UNIT_SP, so the 20 is in scale-independent pixels.
            amountView.setTextSize(2, 20.0f);
            amountView.setPadding(10, 30, 10, 30);
            paymentOptions.W.addView(amountView);

            // The count comes from M's length and N is read at the same index, so a shorter N
            // makes the loop throw ArrayIndexOutOfBoundsException.
            int optionCount = paymentOptions.M.length;
            Context resourceContext = paymentOptions.getApplicationContext();
            int buttonHeight = (int) paymentOptions.getResources().getDimension(R.dimen.menu_button_height);
            // getIdentifier returns 0 when the application context's package has no dimen named
            // menu_button_height; that result decides whether the fixed height and padding apply.
            boolean hasButtonHeight = resourceContext.getResources().getIdentifier("menu_button_height", "dimen",
                    resourceContext.getPackageName()) != 0;
            // Padding is one twenty-fifth of the height; for example, 250 px gives 10 px.
            int buttonPadding = buttonHeight / 25;
            // Without the named dimen, landscape scales the height by 5/3 with integer division
            // first (250 / 3 = 83, then 83 * 5 = 415), and padding drops to 0.
            if (!hasButtonHeight) {
                if (paymentOptions.getResources().getConfiguration().orientation == 2) {
                    buttonHeight = buttonHeight / 3 * 5;
                }
                buttonPadding = 0;
            }

            // Looked up once before the loop; a result of 0 makes every button and row fall back
            // to R.drawable.label_bg_img.
            int labelBackgroundId = PaymentUtils.findDrawableId(paymentOptions.getApplicationContext(),
                    "bd_label_bg_img");

            for (int index = 0; index < optionCount; ++index) {
                String code = paymentOptions.N[index];
                String label = paymentOptions.M[index];
                // The code equal to optionCodes[0], ignoring case, becomes an image button instead
                // of a row. If quickPayEnabled is false, or quick_pay_list is missing or empty,
                // nothing at all is added for this option.
                if (AppConfig.optionCodes[0].equalsIgnoreCase(code)) {
                    if (AppConfig.quickPayEnabled) {
                        JSONArray quickPayList = null;

                        try {
                            if (AppConfig.quickPayData != null) {
                                // A missing key raises JSONException, which is printed and leaves
                                // the list null, so no button is created.
                                quickPayList = AppConfig.quickPayData.getJSONArray("quick_pay_list");
                            }
                        } catch (JSONException listError) {
                            listError.printStackTrace();
                        }

                        if (quickPayList != null && quickPayList.length() > 0) {
                            ImageButton quickPayButton = new ImageButton(paymentOptions);
                            // The button image is fixed embedded data turned into a bitmap; it
                            // does not depend on the option's text.
                            byte[] imageBytes = Base64.decode(
                                    "iVBORw0KGgoAAAANSUhEUgAAAPoAAAB4CAYAAADblO/uAAAABGdBTUEAAK/INwWK6QAAABl0RVh0U29mdHdhcmUAQWRvYmUgSW1hZ2VSZWFkeXHJZTwAABQMSURBVHja7J0LdBzVece/mVlp9bLFyjbEdnlYtuNAYoyRDaEFA0EmMXCghUqhbWhLGmRe6aEn9EhJ27RJDzlWQ0pJHYI2de0QIMEimKTBNFgpCa+4IJ1AwSQYI+wYHEiw19bD2udMv5u9Ey2rmZ07syNpLf4/zneQ9zl77/3f77vfvXOvZlkWAQBmNjqKAAAIHQAAoQMAIHQAAIQOAIDQAQAQOgAAQgcAQOgAAAgdAAChAwAgdAAAhA4AgNABABA6AABCBwBCBwBA6AAACB0AAKEDACB0AACEDgCA0AEAEDoAEDoAAEIHAEDoAAAIHQAAoQMAIHQAAIQOAIDQAQA22siti8L8vCU6WZcbZKUPmPUbv3Z4BfH/b+R/1/LjP+DnXwnri7Zs3oTaA2CKPbrBdiXbRra/YVtkkcb/WeK5E9n+mu1rbG1sVSh2AKaWSAjvv5jtErY1bMuFwHXNpBotS0krQqalUUQzT+LnhL2P7UK2R9l+yJZGFQBQuUIXXnkFWyvbVWyrCp5LcJg+FqUcpdjRm6Ql+bF32OayfVDah9lOZ3uM7QUIHoDKEroQ+PFs57GtZ7vA5TOrCkL3KofvWSnto2w9bD9h+zUED8D0Cl2M5Wuk5/4026VstS6v1Yo+NyIfc0J0GKtlGP9Vtp1sIgIwUTUATL3Ql7Ndz3YZ25wSIhccZntJKPVQLkpjZOyKatnDBlGji3prpGdfLcfud7P1o2oAmDqhL2H7Mynw97PNLvFa4Ykf4mD9OynLeFok4/4u9izdeWTl9p9n5hw83jja3qSn/phfU285i30B28dlSL+d7V7yOR13Xcf1qNHKodPj+W4U0fQLXUyur5ECFwm340p8xhjbk2yPsP032+4cR+oRsk5dUXtg5Bqzdv/+XN32NzONu/uSJz5Xq+XWxfTkmgiZs6yJEX0D25mygzlNfqYYv782Cb9dTPW1SGuWVkwf2yDbQMHfQI0NEHrlCn0+2xlsf0T5bHpTifcOS48rBPAdymfPBaewfM9jEX8slas7fGHt/u1kjD67L7lgT5KMPVEyf7wr3dR2xIpeXKtnl0cp12BOFLyIHMS8/EdElCDtebY3y/y9zdLTCJHHFF7fWvTvXra4/M0Vxb81Phbl/9WxWS55kwxHWSPXH75kJrVfq4z3Jgo68D7594wWumgE9VIEf8L2Scpn1kuRZdvBdjvbT+VjjZSfMvuUCMG5BqIZSyfTqv7DKiuy6eSqoQe+MOfJ18k0dn3x0Dm73sjVfy9Hxo0p07g0opmiQ4k6fM9x8nquYNvCdh/bHrZR8pewE6LuUPAyKlFAm2wY6yvMw/8F220lGv//sF0N3/auNtFa0Jn3ySijbyb+WJFNF4tYrpEi+lu2eQrve0N6t/+l/Kq4Zvne++SYPmq7EVbj/KSlf3bMjNybyUWvNi1jdlesn+6a1/f8udEDN79t1n0qa+k/8fg+0RHcwnY/27VsC338xhbZKW0IsdxE4+iXnUelIDrrubL+nGwOtO1Zp2G3k4ry6P8pw/XjSX1JbI7Gp8E+xPZ1OaZ2CvU1FnyEw/Pl7OH/mUOBqzhkv9+09G9fNesXqVl6+rGvHjljd52eOb/JSF0Tpez5ZM/Avzv0FB3KMrbPsX2M8qvxVEUem4SyE5/ZI/+OV0BdYkoyHDpl3a6faUI/T3oDr3GQVhQJ2P8W3uIcKcRSGDxuX8CtcUHSjCxm4V8w2xh76KN1+x6drWX2VOnZvZuHP/jC3mxja5M+1t6op1c6jN3FAydQfmXddIq8kEoSuytVmvm2oWUhYzU65LCseyYJPe0gdNEiRKZbLFEVS1YvLPEZmvTu9SpfqP32w7Vl/P9lyVzN6Q1aZuXF9a/2kWY+O2xW9//KrO0/kJn14i8yTVfUaNk1/LrFNDFpmFYUoB+RJwoSMm5Z+FLfNVCJCR2OjfbVarl/fTnT1PNMcj4k7M+zx2W7mBFCzzqEgL9k+zLbZrbPUj777aRZO4zPFnUSr7LtonyC7gOUv4NtwhtZ8GflrMhZhqVfFNGs+y9vePUZMkZ2P3pkxSNPJRf2LYyMXMMNVYz9lxQNK7IKldSiWAZxaQMOEUGHj3G4EPuqCqrbdyKauVEna+MPx04+2Du6dNmQWf3OcdV0UGFI0kHj047F5ThA41OOvVTZU45OiTXVTtwuhxnh1Z3G5Bkp0gek6GcpfEZEvlZkw5+UnYNY/CKyvF9he0l6fcu5p9A/krKM/0iZ1V+xcnVilVz0OD2VEotvrPy0XcrHb2pWTKiInnqtHIs5eeIB+dwqRU/d4tIpWB5GHsMm1ffadSnq4E6OhlqOmNEv3DW04uDm4dMuTlv6j+q1zCyFnMMhWX5tLp1li3xug4z6dviMfrzE1a/wu7cqft5aB1ssrVcxQedW153yOnbIMnO6zn75ms4SZXTI47d2Klxnj1d56SU8fbU9tvYYu1fLsH0/2z9QfprnUSn8hLyIP5Ve80ipq81aemsqV3P7RXX7Lrml8Wc0kquO5iw94nOytMOHyFWmUgbka1XE3jldPbaW76AfZA9+Vp2WveX59Lxffimxmp5Ozr+yVss+bJB1QokOs02KNsgsQpgzEDsUIrGBEBJlIgppVxB7a5ED6ZTl1F/QGbaWGCIWd4pOw0mva2gro0P6XWSjewynSeH5A1Lgf075ue79BWNoS3ryF2UIJKbevsl21C1nZJJ2UrWWnTtLT4ueQgtQiSoNrt3neDoh3+M1Xmv2MWQIOTQzN1druTYu8Jc5TBdLj+k3udpPsuhFZFYry1xzKa+tVF7S0o4GyunoehRFvjbEcXOXYqRGBYItJ3rpkJ1ES9HQ0ev7m8t4XpRVr15W2xrvHcXuMU94VIDoEMQa9i+x3cS2TYYtNDERqJlisU0AlauseAu6sk01C9s2HUKvMdKjv8rV0x1HzqQHR0VKgz5TpZmbaDyRqbl4gp4QL6OtDJF3TLHIqSDX4NWJqXheP0PLQs8+oJDnaCujzMV1J8oRulYwJvRT+Lul5/885W9PLSZHweeEVXrbcpIr3QqV0jodQt82/H7qPryKXkzPJfbit3EIf7uiFw4Lezjkl04FkSdkuD4ZGfBEiJ2CKsX5nPgkC31ad4F9SUYBYeI5VqHys8S9CpU45TwwuoyGzGq9RsveRflFRSphZLPi722XQuv1ELlfIaosS074yJEEFV1Yde+3gys3fPcK2wft6HW6t3tuoPJuTPDr0cNYx9wXwnWEH7pr2VqDrG/xnzcEaGilBGYnreLybydBtwcQYptCRDHZIlcZ6g2UEHpClksXjWf1uxTbSKzAMSUoWFKuVbVjmmn7ujf7qLSgDFSi0Cl/z8LVITbwdpcG21ck9vUBO9DpFnmLwjUMFnVqg1I8dpTTJH+/fTOMfWOMPW3rJ5oIInSvsP13kUKEQKmC7ZANrSvAmG6qEZGR2Bug3mcDc2sgfR6d3SrZoQWNkmLTJPIW6Qk7FTq7PpcOUIW4/PwNimVgLz5q9gjfBwucSYtHHQ3OVI8edm9vN4ieGfj7yh2LDtLk3dK5PiSRuy1i2UBq04nlrorzm8/x49WVvfl7UegqiRfRAIrnlTsKxK4SlieO4XJI0PTfk91cAWUUJ/fErT2nvsOlM7FXDLYF+M6whP6uTmOmhe59HgmKZgWRuy3p7CgRzk1GLmAyiVX4tW+g6d31pXi4VtgGOhXakb2e3u9U66BHG7bD94RHZz3hZpyZ5tG9PGmbQgMrVYAdigkcEI7Yp0vkTjMLPdImO9pQCd+92vEEZxRU6GJd9dEQfpTYd04LuZK8PJnb4gyVhRte3lDV41cyzRVyHXZ+ZCrpdhG5atsIS+gJD6G3eji73rCELm6QOJu872zzalAfnoRCUvEUMZdwJ4wFEcfCJoMDHvUSq5DrVAmTy8Ve2rxYhusJl+tQ+Rx7Tj1eRjvwmlNv8fDojuN8lTG6k8cV95mL21DFrqNiGeuz5HFnWgEnyU7iCpeeSS/Dy9vLFFs8PLIIwdodCrid1NZdB60kN2ENulToZDZuryFK9xR1OF51tYHUp7SK6fL47kFSW9IcU/iebpe6DXIbb7yMNtgbVOhurxEHOnyGbR3lN4UUgt8tw3EnxJ50Yl85cYiDWNjhtllhFZFlVGlm0CVzcYVxtL0qy2lRg72764aAhew3497q0gu3TrLA2jyE7rW7ij0fHTRpFpdlvcPjt9pj0iDRVhidVYvCd3SX6FBjAetnMEAH4brLkUronpDjcbcbTYR4b5PCaZOCriqIBqKyU7hZdgg3lRB5VifrrYxlHBk2q8XFWQEbkEpCzL5lsNWl8vze85wgtdsencLCmIMnm8zxqZdovDbvKNwxVeUecnLpUEmxzHqocoYTfnIy5QyD4mHWq5PQhbgy0gTfYPsntr0eXyKOUb6TTdwauUY+Jo5aEvegi22ab6X8Mk1XDM3aWRMZ/dwTYyc9cseRldRgpNP8WEYL3ohUeusd0jppfJ9ve3cVv9652WdDKAzv7GWpdgc0mQ1bZbFLh4O3bS4Qd6ygUypnl5kBBbFPdsc3WR6/nJmDUIXuFJaLHWPEPm+XSYEekF/6lBxXf4Kc91UXnyVuUhFZy9+j/MkqooLEAY2LnMbd1m8f1PgLs89VGcn7SM88vm1o+SvbRpamZDhwqUbWh8j5cAevXrbbR+NoDSFUtrdBWl9USYOKjWXrFDfQboXfbJeLvea7pcRv30rB7xe3x6TNHpFPH039rIZX/XU6DF/sDrGcvQnsfE+bD5EPlhK64eDlT5G9rEiafY/yp3yIE1nEEUzPyE7gcspn34sRojxDenhHZ2zJqL5BT+0iPfVwMtvw2L1DZzxjaLnsk2Mn0jtmzYXHG2OXW/lNKZc4RB6Gwg/votLTaZOFHWZ2F3isSg05VZM+zYqdlfDsqwI26i6Fzs7egHMqVx6qTNn20/hmmWE4jULxtvmoz5KJtloXr75cmijY06XY/4/t+1L0L0qxC1HPdfgMFw/Obl/PvE5adufedGzbnuzshxK5uty9Ix/ggb25fJaevmCuMSayrOeWCNlrfYbwUy32RJG3moppoiB00fhBk2H/7iCNWmVl41TvzDqo2CGGWY7FXrpZodzjXkJ/TibU5rq85vel2UcZ/1SO1/+d7QeUP2tNhPRiS+dSxypbEbJ+o2vWy29kG7aaWvab3x1devTB0aXaXH3slHn62NlVmvUJg8zLNCqZhTsoOxw/4/VBUrtbKSzxxB0e21qBQrfvEtsRQiONU7BkZHFdeeUnpmN5bDepH8xJkyD2ToXXlESXQr1DiiFXQmPiCKR7KL998/myk3id7e8pfzij2PTgbZqYnRefl+Ox9p5qPfsvaVO/uvvwqq/f/Ou1R3em3hdZFBk6t1FPf7lGy31LiJycL8CS17ZXJvxuCFBRqyic01T6SniUuMtzveQ/ix/kWo0AzyVk2XSX0Vl0UThbPanuyzfVdxMOBsw/hDHEiIfxmoj8ERvZfsT2l5Q/cLG+xOvXyd7/YTaxbdFuGcaLnWD/i+1GGdLbybahej15DxnJe95Kz33l84fOGU6yb2dhL2EPf0O1lhNHNItsfFWJ60zKaEKcE/dztpGAlWVvEtAhQ8QWH++1NxwYKHisp6iw13tUhh1ZtHqMCbvJ/+EIorjddnol+ZylEImoHittl4nbdGZQ7+6nw+maQrGLellM48thYwrhvlfI77YKrzAUV6kHz+hGG7l1UeG/xaq1syh/NvoVHmPhwzKEFiH9AzQ+/SYOQryIW9s6QzMPRfWx7z8+2rzz8dTCN0WGvT95wskxI9XO3psjBG2FTlasROtLyZzAg5RffWd/B23ZvGnCi6/ruN5v5cU8xlZeq6fsm1wGfCah7G2EmosqPfCxTplMpkrWn9vaCBFp7auqqlI9gM0ul5hDwwpzo8RjlZaC9lPYXhJllE3hTVP2FKhXp9ul0jkWC91GnLd2AdullD93rYZKj5mfkILfziH6AYsFzQJuqY2MDj919JTdW4ZOo92ZpvlzjLF1dXr2Evbka/j5eR4C/7H8zMdlxPAuQhI6AJXEa+QvaZuQUYbnEMFteesuaU9Tft5cjE+Wunh4scpNhN9ikcyZbN9lb/1chvSBF8YW0Kah5Y1v5BrOPLlq6Ep2NR+3BW65h+ivyp7sPngN8B6ig/zPzHSr5gG81ro/L02IWLjLiyh/Q0vURfA3cJDQyuPufxw2q799W+JsGqPI2vnG6BfZi59qugs8LYcCwnvfLb05AO8l/C6uGSQfCVvV21Sfkommv5J/Z0q8dgHbavHBTUZSHCawmsP5hSVOZMjKyEH0aNdR+Hu9A3AsjPf9LLJRPSLMt9CFTodlSC3EflOJsNos6ggy5H5DjIgWPs12LeXPYh+m4Ke0AHCsYu9qo+KhhQZVT/hVDt2dxtD75Pj5ZcpPtV3JdmqRh86yFycrP9OTpYnnmYultOLsNZFs+xkFmy4DYCZhr+NfT85Tv/amnYG2Kgu6OeRRGW4LjyzOLxeLaf6A8gm7mElaNEUGD+RzIvsultPa0wOvyfdtlzYcZkl9I343mguYSaIPjXJ3gRUHLPZK0YpkwrXsyZeYlqblF8VkSdcsnT37AX5cRALiyGSxFHQIdQnA1BHWds9C8FvkuEEsthkuCN3fks89JCMAAMAUo1mWhVIAYIaDI5kAgNABABA6AABCBwBA6AAACB0AACEDgCA0AEAEDoAAAIHQAAoQMAIHQAIHQAAIQOAIDQAQAQOgAAQgcAQOgAAAgdAAChAwChowgAgNABABA6AABCBwBA6AAACB0AAKEDACB0AACEDsB7if8XYAB2e7Tdfx34RwAAAABJRU5ErkJggg==",
                                    0);
                            quickPayButton.setImageBitmap(BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length));
                            quickPayButton.setScaleType(ImageView.ScaleType.FIT_XY);
                            Drawable background;
                            if (labelBackgroundId != 0) {
                                background = DrawableLoader.load(paymentOptions, labelBackgroundId);
                            } else {
                                background = DrawableLoader.load(paymentOptions, R.drawable.label_bg_img);
                            }

                            quickPayButton.setBackground(background);
                            // Uses the same arguments as the text rows: gravity 17, the computed
                            // height, 90, and equal margins on all sides. When the named dimen
                            // exists, the height is forced to buttonHeight afterwards.
                            LinearLayout.LayoutParams buttonParams = PaymentUtils.createLayoutParams(paymentOptions, 17,
                                    buttonHeight, 90, new int[]{itemMargin, itemMargin, itemMargin, itemMargin});
                            if (hasButtonHeight) {
                                buttonParams.height = buttonHeight;
                            }

                            quickPayButton.setLayoutParams(buttonParams);
                            if (buttonPadding != 0) {
                                quickPayButton.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
                            }

                            // FIT_CENTER replaces the FIT_XY set earlier. adjustViewBounds lets
                            // the button keep the image's aspect ratio.
                            quickPayButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            quickPayButton.setAdjustViewBounds(true);
                            // Id 13 and the option code as the tag are what set this button apart
                            // from the rows that share listener b0.
                            quickPayButton.setId(13);
                            quickPayButton.setTag(code);
                            quickPayButton.setOnClickListener(paymentOptions.b0);
                            paymentOptions.W.addView(quickPayButton);
                        }
                    }
                } else {
                    // Every other option becomes a horizontal, centered row: an optional logo
                    // first, then the text.
                    LinearLayout row = new LinearLayout(paymentOptions.getApplicationContext());
                    row.setOrientation(0);
                    row.setGravity(17); // CENTER

                    try {
                        // Per-option settings are a JSON string stored in Y under the key prefix +
                        // Other + code. A missing entry yields {}, which gives a row with text but
                        // no logo.
                        String otherPaymentDetail = paymentOptions.Y.getString(AppConfig.prefsKeyPrefix + "Other" + code, "{}");
                        JSONObject optionConfig = new JSONObject(otherPaymentDetail);
                        // The logo is skipped when logo_menu is absent or when valueOrNa turns it
                        // into NA, compared ignoring case.
                        if (optionConfig.has("logo_menu") && !PaymentUtils.valueOrNa(optionConfig.optString("logo_menu")).equalsIgnoreCase("NA")) {
                            ImageView logo = new ImageView(paymentOptions.getApplicationContext());
                            logo.setPadding(itemMargin, itemMargin, itemMargin, itemMargin);
                            logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            logo.setAdjustViewBounds(true);
                            // The logo view is added before its image is set, so it stays left of
                            // the text even when the image arrives later.
                            row.addView(logo);

                            String image = optionConfig.optString("logo_menu");
                            // A value starting with http is treated as a URL: a hit in
                            // AppConfig.imageCache is shown at once, otherwise the view and URL
                            // are handed to a new QuickPayRequest. Any other value is decoded as
                            // Base64 image bytes.
                            if (image.startsWith("http")) {
                                if (AppConfig.imageCache != null && AppConfig.imageCache.containsKey(image)) {
                                    logo.setImageBitmap((Bitmap) AppConfig.imageCache.get(image));
                                } else {
                                    new QuickPayRequest(logo, image, paymentOptions);
                                }
                            } else {
                                try {
                                    byte[] logoBytes = Base64.decode(image, 0);
                                    logo.setImageBitmap(BitmapFactory.decodeByteArray(logoBytes, 0, logoBytes.length));
                                } catch (Exception e0) {
                                    e0.printStackTrace();
                                }
                            }
                        }

                        TextView labelView = new TextView(paymentOptions.getApplicationContext());
                        labelView.setText(label);
                        float fontSize = (float) PaymentUtils.resolveDimension(R.dimen.bdsdk_button_font_size,
                                paymentOptions, "button_font_size");
                        DisplayMetrics metrics = paymentOptions.getResources().getDisplayMetrics();
                        // The resolved size is divided by density before being applied in SP
                        // units; for example, 48 at density 3.0 gives 16 sp.
                        labelView.setTextSize(2, fontSize / metrics.density);
                        labelView.setTextColor(paymentOptions.getResources().getColor(R.color.bd_label_text));
                        PaymentUtils.applyFont(labelView, false, paymentOptions);
                        row.addView(labelView);

                        Drawable rowBackground;
                        if (labelBackgroundId != 0) {
                            rowBackground = DrawableLoader.load(paymentOptions, labelBackgroundId);
                        } else {
                            rowBackground = DrawableLoader.load(paymentOptions, R.drawable.label_bg_img);
                        }

                        row.setBackground(rowBackground);
                        LinearLayout.LayoutParams rowParams = PaymentUtils.createLayoutParams(paymentOptions, 17,
                                buttonHeight, 90,
                                new int[]{itemMargin, itemMargin, itemMargin, itemMargin});
                        if (hasButtonHeight) {
                            rowParams.height = buttonHeight;
                        }

                        row.setLayoutParams(rowParams);
                        if (buttonPadding != 0) {
                            row.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
                        }

                        row.setOnClickListener(paymentOptions.b0);
                        // Row ids are 10 for optionCodes[1], 14 for optionCodes[2] or
                        // optionCodes[3], and 15 for any other code; all comparisons ignore case.
                        if (code.equalsIgnoreCase(AppConfig.optionCodes[1])) {
                            row.setId(10);
                        } else if (code.equalsIgnoreCase(AppConfig.optionCodes[2])
                                || code.equalsIgnoreCase(AppConfig.optionCodes[3])) {
                            row.setId(14);
                        } else {
                            row.setId(15);
                        }

                        row.setTag(code);
                    } catch (Exception rowError) {
                        rowError.printStackTrace();
                    }

                    paymentOptions.W.addView(row);
                }
            }

            // setFillViewport lets W stretch to the scroll view's full height when the rows are
            // shorter than it.
            menuScroll.addView(paymentOptions.W);
            menuScroll.setFillViewport(true);
            // U is emptied only on the path that builds the menu; the force-option break skips
            // this call.
            paymentOptions.U.removeAllViews();
        }

        // Runs on both paths, so a skipped menu still leaves an empty scroll view with this id
        // between the header and the u(false) view.
        menuScroll.setId(RC_MENU_SCROLL);
        this.rootLayout.addView(menuScroll);
        // The view from the host's u(false) becomes the last child of the root, after the header
        // and the scroll view.
        this.rootLayout.addView(this.paymentOptions.u(false));

        return this.rootLayout;
    }

    /**
     * Used when the fragment is created with its data; the no-argument constructor leaves all four
     * fields null until restoreState fills three of them.
     */
    public PaymentMenuFragment(HashMap valueMap, String email, String mobile, Bundle extras) {
        this.valueMap = valueMap;
        this.mobile = mobile;
        this.email = email;
        this.extras = extras;
    }

    @Override
    public final void saveState(Bundle outState) {
        // Three of the four constructor values are saved; extras is not, and the HashMap goes in
        // as a Serializable.
        outState.putSerializable("valMap", this.valueMap);
        outState.putString("mobile", this.mobile);
        outState.putString("email", this.email);
        outState.toString();
    }

    @Override
    public final void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        this.retainInstance();
        // A null bundle, as on first creation, leaves the fields as the constructor set them.
        // Otherwise each field is overwritten, and becomes null when its key is missing from the
        // bundle.
        if (savedInstanceState != null) {
            savedInstanceState.toString();
            this.valueMap = (HashMap) savedInstanceState.getSerializable("valMap");
            this.mobile = savedInstanceState.getString("mobile");
            this.email = savedInstanceState.getString("email");
        }
    }
}
