// Stand-in for the ad network's SDK, a service that is not rebuilt here: its banner is a
// placeholder view that reads "Ad".
package adnetwork;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public final class AdNetwork {
	private AdNetwork() {
	}

	public static View bannerView(Context context, String placement) {
		TextView banner = new TextView(context);
		banner.setText("Ad");
		banner.setGravity(Gravity.CENTER);
		banner.setBackgroundColor(Color.LTGRAY);
		banner.setTextColor(Color.BLACK);
		banner.setMinHeight((int)(50 * context.getResources().getDisplayMetrics().density));
		return banner;
	}
}
