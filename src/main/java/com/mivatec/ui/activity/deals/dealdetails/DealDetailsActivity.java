/*
 * Shows one deal that arrives as a serialized "deal" extra. onCreate binds the views, fills them
 * from the deal and starts LoadDealImage, which fetches the picture off the main thread through
 * downloadFile. Every later handler reads the importedDeal field set there: the buy and preview
 * buttons, sharing, the map menu item and its visibility check. All of them therefore need
 * onCreate to have read a deal first. formatDate turns the expiry text into a count of days for
 * display.
 */
package com.mivatec.ui.activity.deals.dealdetails;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivatec.R;
import com.mivatec.ui.activity.EattrActivity;
import com.mivatec.ui.activity.deals.data.Deal;
import com.mivatec.ui.activity.deals.map.DealsOnMapActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DealDetailsActivity extends EattrActivity {

	private ImageView iv_dealImage;
	private TextView tv_dealCategory;
	private TextView tv_dealTitle;
	private TextView tv_dealDesc;
	private TextView tv_dealPrice;
	private TextView tv_originalPrice;
	private TextView tv_saving;
	private TextView tv_expiry;
	private TextView tv_buy_btn;
	private TextView tv_preview_btn;
	private TextView tv_provider;
	private TextView tv_address;
	private TextView tv_bought;
	/**
	 * Set once in onCreate from the launching intent; the click and menu handlers read it without
	 * null checks.
	 */
	private Deal importedDeal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_deal_details);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		tv_dealTitle = (TextView) findViewById(R.id.dealTitle);
		iv_dealImage = (ImageView) findViewById(R.id.dealImage);
		tv_dealDesc = (TextView) findViewById(R.id.dealDetails);
		tv_dealPrice = (TextView) findViewById(R.id.dealPrice);
		tv_dealCategory = (TextView) findViewById(R.id.dealcategory);
		tv_originalPrice = (TextView) findViewById(R.id.textview_price);
		tv_saving = (TextView) findViewById(R.id.textview_saving);
		tv_expiry = (TextView) findViewById(R.id.textview_expire);
		tv_buy_btn = (TextView) findViewById(R.id.textview_buy_btn);
		tv_preview_btn = (TextView) findViewById(R.id.textview_preview_btn);
		tv_provider = (TextView) findViewById(R.id.textview_provider);
		tv_address = (TextView) findViewById(R.id.textview_address);

		Intent importIntent = getIntent();
		if (importIntent != null) {
			// The key "deal" is the same one showOnMap uses when it hands this deal on to the map
			// screen.
			importedDeal = (Deal) importIntent.getExtras().getSerializable(
					"deal");
			tv_dealTitle.setText(importedDeal.getTitle());
			getSupportActionBar().setTitle(importedDeal.getMerchant());

			tv_dealDesc.setText(importedDeal.getMerchant());

			// Price is an int turned into text. str_deal_value, str_category and str_provider are
			// format strings that take these values as arguments.
			tv_dealPrice.setText(getResources().getString(R.string.str_deal_value,
					String.valueOf(importedDeal.getPrice())));
			tv_dealCategory.setText(getResources().getString(R.string.str_category,
					importedDeal.getDealcat()));
			tv_provider.setText(getResources().getString(R.string.str_provider,
					importedDeal.getProvname()));
			// The image only starts loading when the deal has an image URL; otherwise the view
			// keeps its layout default.
			if (importedDeal.getDealimage() != null) {
				new LoadDealImage(iv_dealImage, importedDeal.getDealimage())
						.execute("");
			}
			tv_address.setText(importedDeal.getAddress());
			// Each of these three builds HTML from a label, a line break and a bold value. For
			// example, a value of 999 shows the price label with 999 in bold on the next line.
			tv_originalPrice.setText(Html.fromHtml(getResources().getString(
					R.string.str_price)
					+ "<br/>"
					+ "<b>" + importedDeal.getValue() + "</b>"));
			tv_saving.setText(Html.fromHtml(getResources().getString(
					R.string.str_saving)
					+ "<br/>"
					+ "<b>" + importedDeal.getDisnum() + "%" + "</b>"));
			// formatDate gives the whole days left, or an empty string when the date is missing or
			// cannot be parsed.
			tv_expiry.setText(Html.fromHtml(getResources().getString(
					R.string.str_expire)
					+ "<br/>"
					+ "<b>" + formatDate(importedDeal.getExpirydate()) + "</b>"));

		}

		// Hands buyurl to whichever app handles ACTION_VIEW for that URI.
		tv_buy_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(importedDeal.getBuyurl()));
				startActivity(i);
			}
		});

		tv_preview_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(importedDeal.getPreviewurl()));
				startActivity(i);
			}
		});

	}

	/**
	 * class for async image loading
	 */
	private class LoadDealImage extends AsyncTask<String, Integer, Bitmap> {

		String photoUrl;
		ImageView imageView;
		int width = 50;
		int height = 50;

		public LoadDealImage(ImageView imageView, String photoUrl) {
			this.imageView = imageView;
			this.photoUrl = photoUrl;
		}

		/**
		 * The argument passed to execute is ignored; the URL comes from the constructor.
		 */
		@Override
		protected Bitmap doInBackground(String... params) {
			return downloadFile(photoUrl, width, height);
		}

		/**
		 * Runs on the main thread, so it can touch the view. A null result from a failed download
		 * sets no image.
		 */
		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			imageView.setImageBitmap(result);

		}

	}

	/**
	 * Downloads the image at the given url and decodes it to a bitmap
	 * 
	 * @param imageUrl
	 *            the image url to download
	 * @param width
	 *            width of the image (not used)
	 * @param height
	 *            height of the image (not used)
	 * @return the downloaded bitmap, or null if the download failed
	 */
	private Bitmap downloadFile(String imageUrl, int width, int height) {
		// myFileUrl stays null if the URL is malformed. openConnection then throws a
		// NullPointerException, which the RuntimeException branch catches before returning null.
		URL myFileUrl = null;
		Bitmap bitmap = null;
		InputStream is = null;
		HttpURLConnection conn = null;

		try {
			Log.d("Eattr", "Downloading images:" + imageUrl);

			myFileUrl = new URL(imageUrl);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			String err = e.toString();
			Log.e("Eattr", "MalformedURLException " + err);
		}
		try {

			conn = (HttpURLConnection) myFileUrl.openConnection();

			conn.setDoInput(true);
			conn.connect();
			is = conn.getInputStream();

			// decodeStream returns null for data it cannot decode. createBitmap then throws, which
			// ends in the same null return.
			bitmap = BitmapFactory.decodeStream(is);
			bitmap = Bitmap.createBitmap(bitmap);

		} catch (RuntimeException e) {
			e.printStackTrace();
			return null;

		} catch (IOException e) {
			e.printStackTrace();
			String err = e.toString();
			Log.e("Eattr", "IOException " + err);
			return null;

		} finally {
			// connection or stream may not exist if opening them failed
			if (conn != null) {
				conn.disconnect();
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;

	}

	/**
	 * Converts input date string to "number of days" from current date.
	 * 
	 * @param strDate
	 *            date as string in the format 'yyyy-MM-dd HH:mm:SSSS'
	 * @return number of days till expiry of offer
	 */
	private String formatDate(String strDate) {
		// Parsing uses the device's default time zone, so the day count is measured against local
		// time.
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:SSSS");

		if (strDate != null) {
			try {
				// return empty if string has no length
				if (strDate.length() == 0) {
					return "";
				}
				// parse input date string to date object
				Date date = formatter.parse(strDate);
				// get current date
				Calendar now = Calendar.getInstance();

				// get difference between now and expiry date in whole days
				double diff = Math.floor((date.getTime() - now.getTime()
						.getTime()) / 1000L / 86400L);
				// The long division already drops the fraction before Math.floor runs. For
				// example, an expiry 36 hours ahead gives 129600 seconds / 86400 = 1, which is
				// returned as "1".
				return String.valueOf((int) diff);

			} catch (Exception e) {
				// Any parse failure falls through to the empty-string return below.
				e.printStackTrace();

			}
		}
		return "";

	}

	/**
	 * Runs after onCreateOptionsMenu has inflated menu_deal_details, so findItem can find
	 * menu_showOnMap.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		// The map item is hidden when either coordinate is missing (0.0).
		if (importedDeal.getLat() == 0.0 || importedDeal.getLng() == 0.0) {
			menu.findItem(R.id.menu_showOnMap).setVisible(false);
		}

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_deal_details, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Stays true for the share and map items; any other item reports whatever the superclass
		// returns.
		boolean isHandled = true;
		switch (item.getItemId()) {

		case R.id.menu_share_app: {
			shareDeal();
			break;
		}
		case R.id.menu_showOnMap: {
			showOnMap();
			break;
		}
		default:
			isHandled = super.onOptionsItemSelected(item);
			break;
		}
		return isHandled;
	}

	private void shareDeal() {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
				"Deal via IndiaDeals Android app");
		sharingIntent.putExtra(Intent.EXTRA_TEXT, "I came across "
				+ importedDeal.getDisnum() + "% off deal at "
				+ importedDeal.getMerchant() + " via IndiaDeals Android App."
				+ "\n\n" + importedDeal.getBuyurl());
		startActivity(Intent.createChooser(sharingIntent, "Share using"));
	}

	@Override
	public boolean onSupportNavigateUp() {
		// Finishing returns the user to whichever screen launched this one.
		finish();
		return super.onSupportNavigateUp();
	}

	private void showOnMap() {
		// Passes the single deal under the "deal" key, unlike MapListener, which hands a whole
		// list through Blackboard.
		Intent intent = new Intent(this, DealsOnMapActivity.class);
		Bundle b = new Bundle();
		b.putSerializable("deal", importedDeal);
		intent.putExtras(b);
		startActivity(intent);
	}
}
