package android.com.roshan.bilal;

import Utils.YourPreference;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public abstract class BaseActivity extends Activity {

    protected LinearLayout fullLayout;
    protected FrameLayout subActivityContent;
    YourPreference yourPreference = null;
    LinearLayout relative;

    @Override
    public void setContentView(int layoutResID) {
        fullLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.fragment_foo, null);

        subActivityContent = (FrameLayout) fullLayout.findViewById(R.id.fooFragment);

        getLayoutInflater().inflate(layoutResID, subActivityContent, true);

        relative = (LinearLayout) findViewById(R.id.relative);
        yourPreference = YourPreference.getInstance(BaseActivity.this);
        yourPreference.saveDataInt("indexWishList", 0);

        super.setContentView(fullLayout);


    }
}
