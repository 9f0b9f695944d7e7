/*
 * Shows one cosmetics item in a detail screen and sends the user's changes for it to the server.
 * refreshLayout copies fields from the static Item into the views, and onClickHandler routes each
 * button to an action method. Unless the host reports a paid version, a loaded interstitial ad is
 * shown first and the action runs only after the ad closes. Write actions run only inside
 * ItemDetailCarouselActivity, which holds one postAction slot: a task starts only while that slot
 * is null. The three nested dialog fragments collect an owned count or a date and post it the same
 * way, using the fragment passed to setReturnFragment.
 */
package com.tortenix.cosmeticsRack.ui.fragments.item_detail;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.andreabaccega.widget.FormEditText;
import com.tortenix.cosmeticsRack.MindbriteApplication;
import com.tortenix.cosmeticsRack.MindbriteServiceProvider;
import com.tortenix.cosmeticsRack.R;
import com.tortenix.cosmeticsRack.core.Constants;
import com.tortenix.cosmeticsRack.core.api.APIService;
import com.tortenix.cosmeticsRack.core.serializables.Item;
import com.tortenix.cosmeticsRack.ui.DashBoardActivity;
import com.tortenix.cosmeticsRack.ui.EditItemActivity;
import com.tortenix.cosmeticsRack.ui.HomeMenuSlidingFragmentActivity;
import com.tortenix.cosmeticsRack.ui.ItemDetailGalleryActivity;
import com.tortenix.cosmeticsRack.ui.carousels.ItemDetailCarouselActivity;
import com.tortenix.cosmeticsRack.ui.fragments.BaseFragment;
import com.tortenix.cosmeticsRack.util.ExceptionHandler;
import com.tortenix.cosmeticsRack.util.Ln;
import com.tortenix.cosmeticsRack.util.wishlist.Toaster;
import com.gc.materialdesign.views.ButtonRectangle;
import com.google.android.gms.ads.AdListener;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class ItemDetailBaseFragment extends BaseFragment{
	
	/**
	 * Static, so every instance of this fragment and the nested dialog fragments share one item.
	 * The last call to setItem decides which item all of them read and post against.
	 */
	protected static Item item;
	/**
	 * Placeholder text shown until refreshLayout copies the item's real values over these fields.
	 */
	protected String itemBrand = "None";
	protected String itemType = "None";
	protected String itemType2 = "None";
	protected String itemColor = "None";
	/**
	 * The three list states decide in refreshLayout which toggles are checked and which are
	 * enabled.
	 */
	protected Boolean inRack = false;
	protected Boolean inWishlist = false;
	protected Boolean inSwaplist = false;
	protected Double  itemRatingOne = 0d;
	protected Double  itemRatingTwo = 0d;
	protected Integer itemRatingOneCount = 0;
	protected Integer itemRatingTwoCount = 0;
	/**
	 * Null until updateOwnCount runs, so the count dialog falls back to the item's stored count.
	 */
	protected Integer ownCountValue;
	protected Boolean isRated = true;
	/**
	 * The item count compared against the lite and pro limits in refreshLayout; when null, the
	 * limit check is skipped.
	 */
	protected Integer totalCount;
	protected String itemCollection;
	protected Integer itemMfdYear;
	/**
	 * Word printed after each vote count in setRated; it is only read here, and a null value
	 * prints as "null".
	 */
	protected String labelVotes;
	/**
	 * Built in refreshLayout as a slash followed by the item id, for example "/42" for item 42.
	 */
	protected String params;
	/**
	 * Read from shared preferences under the key APP_VERSION; only "APP_VERSION_FREE" and
	 * "APP_VERSION_100" trigger a limit.
	 */
	protected String appVersion;
	
	protected MindbriteServiceProvider serviceProvider;

	protected ToggleButton toggleRack;
	protected ToggleButton toggleSwaplist;
	protected ToggleButton toggleWishlist;

	protected EditText itemBrandText;
	protected EditText itemTypeText;
	protected EditText itemType2Text;
	protected EditText itemCollectionText;

	protected RatingBar ratingOne;
	protected RatingBar ratingTwo;

	protected TextView ratingOneText;
	protected TextView ratingTwoText;

	protected EditText purchaseDate;
	protected EditText lastWorn;
	protected EditText ownCount;

	protected FormEditText itemNote;
	protected FormEditText itemComment;
	protected ToggleButton reportDuplicate;

	protected ButtonRectangle ratingButton;
	protected ButtonRectangle commentButton;
	protected ButtonRectangle setPurchaseDateButton;
	protected ButtonRectangle setOwnCountButton;
	protected ButtonRectangle addItemLastWornButton;
	protected ButtonRectangle addItemNoteButton;

	/**
	 * The default shared preferences of the host activity, loaded in onCreate before any view work
	 * reads APP_VERSION.
	 */
	public SharedPreferences sharedPreferences;
	public SharedPreferences.Editor editor;

	// Method that triggers when the user clicks on a component
	protected View.OnClickListener onClickHandler = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {

			switch (v.getId()) {
				// Toggle the Rack Button
				case R.id.item_detail_fragment_toggle_rack:
					toggleRack();
					break;

				// Toggle the Swaplist Button
				case R.id.item_detail_fragment_toggle_swaplist:
					toggleSwaplist();
					break;

				// Toggle the Wishlist Button
				case R.id.item_detail_fragment_toggle_wishlist:
					toggleWishlist();
					break;

				// Rate the item
				case R.id.item_detail_rate_button:
					rateItem();
					break;

				// Add last worn
				case R.id.item_detail_last_worn_button:
					addLastWorn();
					break;

				// Add the note to the particular item.
				case R.id.item_detail_add_note_button:
					addNote();
					break;

				// Add comment to the Item
				case R.id.item_detail_comment_button:
					commentItem();
					break;

				// Report Duplicate Item
				case R.id.item_detail_fragment_report_duplicate:
					reportDuplicate();
					break;

				case R.id.item_detail_own_count_checkbox:
					setOwnCount();
					break;

				case R.id.item_detail_purchase_date_checkbox:
					setPurchaseDate();
					break;
			}
		}
	};

	/**
	 * Android recreates fragments through a public no-argument constructor, so the item is
	 * supplied through setItem instead.
	 */
	public ItemDetailBaseFragment(){}

	/**
	 * Writes the static field through this, so the new item replaces the one seen by every
	 * instance and by the nested dialogs.
	 */
	public void setItem(Item item){
		this.item = item;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this instance across configuration changes, so fields such as ownCountValue
		// survive a rotation.
		setRetainInstance(true);
		serviceProvider = new MindbriteServiceProvider();
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		this.editor = sharedPreferences.edit();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Without this call, onCreateOptionsMenu is never invoked and the edit and photo actions
		// don't appear.
		setHasOptionsMenu(true);

	}

	// Creates the Menu
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.edit_gallery, menu);
	}

	// Triggers when the user clicks on the MenuItem
	@Override
	public boolean onOptionsItemSelected(final android.view.MenuItem item) {
		switch (item.getItemId()) {
			case R.id.editItem:
				Ln.d("Edit Clicked");
				Ln.d("Entering editItem()");
				// The host activity must be a HomeMenuSlidingFragmentActivity; any other host
				// makes this cast throw ClassCastException.
				if (!((HomeMenuSlidingFragmentActivity) getActivity()).isPaidVersion()) {
					if ((mInterstitialAd != null) && (mInterstitialAd.isLoaded())) {
						mInterstitialAd.show();
						// Each call replaces the ad's listener, so only the action chosen most
						// recently runs when the ad closes.
						mInterstitialAd.setAdListener(new AdListener() {
							@Override
							public void onAdClosed() {
								requestNewInterstitial();
								openEditItemPage();
							}
						});
					} else {
						openEditItemPage();
					}
				} else {
					openEditItemPage();
				}
				return true;
			case R.id.changePhoto:
				Ln.d("Gallery Clicked");
				Ln.d("Entering openGallery()");
				if (!((HomeMenuSlidingFragmentActivity) getActivity()).isPaidVersion()) {
					if ((mInterstitialAd != null) && (mInterstitialAd.isLoaded())) {
						mInterstitialAd.show();
						mInterstitialAd.setAdListener(new AdListener() {
							@Override
							public void onAdClosed() {
								requestNewInterstitial();
								openGalleryPage();
							}
						});
					} else {
						openGalleryPage();
					}
				} else {
					openGalleryPage();
				}
				return true;
		}
		// Ids that are not handled here go to the default handling.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Same ad gate as the menu actions, ending in the owned-count dialog.
	 */
	protected void setOwnCount(){
		if(!((HomeMenuSlidingFragmentActivity) getActivity()).isPaidVersion()) {
			if ((mInterstitialAd != null) && (mInterstitialAd.isLoaded())) {
				mInterstitialAd.show();
				mInterstitialAd.setAdListener(new AdListener() {
					@Override
					public void onAdClosed() {
						requestNewInterstitial();
						showOwnCountDialog();
					}
				});
			} else {
				showOwnCountDialog();
			}
		} else {
			showOwnCountDialog();
		}
	}

	/**
	 * The picker's start value comes from ownCountValue if set, else from the item's stored count.
	 * With neither, value stays 0 and the dialog leaves the picker at its minimum of 1.
	 */
	protected void showOwnCountDialog(){
		NumberPickerFragment newFragment = new NumberPickerFragment();
		newFragment.setReturnFragment(this);
		if (ownCountValue != null) {
			newFragment.setValue(ownCountValue);
		} else if (item.getMyOwnCount() != null){
			newFragment.setValue(item.getMyOwnCount());
		}
		try{
			newFragment.show(getActivity().getSupportFragmentManager(), "numberPicker");
		} catch (Exception ex) {
			// If show fails, the error is reported and no dialog appears; the user gets no other
			// feedback.
			ExceptionHandler.handle(apiKey, "Error loading showOwnCountDialog()", ex);
		}
	}

	protected void setPurchaseDate(){
		if(!((HomeMenuSlidingFragmentActivity) getActivity()).isPaidVersion()) {
			if ((mInterstitialAd != null) && (mInterstitialAd.isLoaded())) {
				mInterstitialAd.show();
				mInterstitialAd.setAdListener(new AdListener() {
					@Override
					public void onAdClosed() {
						requestNewInterstitial();
						openPurchaseDateDialog();
					}
				});
			} else {
				openPurchaseDateDialog();
			}
		} else {
			openPurchaseDateDialog();
		}
	}

	/**
	 * Uses the same "datePicker" tag as the worn-date dialog; only the class shown decides which
	 * task is posted.
	 */
	protected void openPurchaseDateDialog(){
		DatePickerFragment newFragment = new DatePickerFragment();
		newFragment.setReturnFragment(this);
		try{
			newFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
		} catch (Exception ex) {
			ExceptionHandler.handle(apiKey, "Error loading openPurchaseDateDialog()", ex);
		}
	}

	protected void openItemWornDateDialog(){
		WornDatePickerFragment newFragment = new WornDatePickerFragment();
		newFragment.setReturnFragment(this);
		try{
			newFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
		} catch (Exception ex) {
			ExceptionHandler.handle(apiKey, "Error loading openItemWornDateDialog()", ex);
		}
	}

	// Opens the Gallery Activity for the particular item
	protected void openGalleryPage() {
		Ln.d("Entering openGalleryPage()");
		try {
				Intent intent = new Intent(getActivity(), ItemDetailGalleryActivity.class);
				intent.putExtra("ITEM_ID",   item.getItemId());
				intent.putExtra("ITEM_NAME", item.getItemName());
				getActivity().finish();
				startActivity(intent);
		} catch (Exception ex) {
			// On failure the error is reported and a long toast tells the user the gallery could
			// not open.
			ExceptionHandler.handle(apiKey, getActivity().getLocalClassName(), ex);
			Toaster.showLong(getActivity(), getResources().getString(R.string.LoadGalleryProblem));
		}
	}

	// Opens the Edit Activity for the particular item
	protected void openEditItemPage() {
		Ln.d("Entering openEditItemPage()");
		try {
				Intent intent = new Intent(getActivity(), EditItemActivity.class);
				intent.putExtra("ITEM_ID",    item.getItemId());
			    intent.putExtra("COLOR_CODE", item.getColorCode());
				startActivity(intent);
		} catch (Exception ex) {
			ExceptionHandler.handle(apiKey, getActivity().getLocalClassName(), ex);
			Toaster.showLong(getActivity(), getResources().getString(R.string.EditItemPageProblem));
		}
	}

	// Toggle the Rack Button
	protected void toggleRack() {
	    if (getActivity() instanceof ItemDetailCarouselActivity) {
		    try {
			    ItemDetailCarouselActivity activity =  (ItemDetailCarouselActivity) getActivity();
	    		Integer ID = item.getItemId();
				// Only one request at a time
				if (activity.postAction == null) {
					activity.showProgress();
					activity.postAction = new ItemDetailCarouselActivity.ToggleRackTask(activity, ID, this);
					activity.postAction.execute();
				}
		    } catch (Exception ex) {
			    ExceptionHandler.handle(apiKey, getActivity().getLocalClassName(), ex);
            }
        }
	}

	// Toggle the Swaplist Button
	protected void toggleSwaplist() {
	    if (getActivity() instanceof ItemDetailCarouselActivity) {
		    try {
			    ItemDetailCarouselActivity activity =  (ItemDetailCarouselActivity) getActivity();
	    		Integer ID = item.getItemId();
				if (activity.postAction == null) {
					activity.showProgress();
					activity.postAction = new ItemDetailCarouselActivity.ToggleSwaplistTask(activity, ID, this);
					activity.postAction.execute();
				}
		    } catch (Exception ex) {
			    ExceptionHandler.handle(apiKey, getActivity().getLocalClassName(), ex);
            }
        }
	}

	// Toggle the Wishlist Button
	protected void toggleWishlist() {
	    if (getActivity() instanceof ItemDetailCarouselActivity) {
		    try {
			    ItemDetailCarouselActivity activity =  (ItemDetailCarouselActivity) getActivity();
	    		Integer ID = item.getItemId();
				if (activity.postAction == null) {
					activity.showProgress();
					activity.postAction = new ItemDetailCarouselActivity.ToggleWishlistTask(activity, ID, this);
					activity.postAction.execute();
				}
		    } catch (Exception ex) {
			    ExceptionHandler.handle(apiKey, getActivity().getLocalClassName(), ex);
            }
        }
	}

	/**
	 * Same ad gate as the other actions, ending in the worn-date dialog.
	 */
	protected void addLastWorn(){
		if(!((HomeMenuSlidingFragmentActivity) getActivity()).isPaidVersion()) {
			if ((mInterstitialAd != null) && (mInterstitialAd.isLoaded())) {
				mInterstitialAd.show();
				mInterstitialAd.setAdListener(new AdListener() {
					@Override
					public void onAdClosed() {
						requestNewInterstitial();
						openItemWornDateDialog();
					}
				});
			} else {
				openItemWornDateDialog();
			}
		} else {
			openItemWornDateDialog();
		}
	}

	// Add the note to the particular item
	protected void addNote() {
		if(!((HomeMenuSlidingFragmentActivity) getActivity()).isPaidVersion()) {
			if ((mInterstitialAd != null) && (mInterstitialAd.isLoaded())) {
				mInterstitialAd.show();
				mInterstitialAd.setAdListener(new AdListener() {
					@Override
					public void onAdClosed() {
						requestNewInterstitial();
						openNoteFunction();
					}
				});
			} else {
				openNoteFunction();
			}
		} else {
			openNoteFunction();
		}
	}

	/**
	 * The note is URL-encoded as UTF-8 before posting; for example "red lip" becomes "red+lip".
	 * Encoding runs before the slot check, so an encoding error lands in the catch even when a
	 * task is pending. SetNoteTask gets no fragment reference.
	 */
	protected void openNoteFunction() {
		if (getActivity() instanceof ItemDetailCarouselActivity) {
			try {
				ItemDetailCarouselActivity activity =  (ItemDetailCarouselActivity) getActivity();
				Integer ID  = item.getItemId();
				String  edt = URLEncoder.encode(itemNote.getText().toString(), "UTF-8");
				if (activity.postAction == null) {
					activity.showProgress();
					activity.postAction = new ItemDetailCarouselActivity.SetNoteTask(activity, ID, edt);
					activity.postAction.execute();
				}
			} catch (Exception ex) {
				ExceptionHandler.handle(apiKey, getActivity().getLocalClassName(), ex);
			}
		}
	}

	// Rate the item
	protected void rateItem() {

	    if (getActivity() instanceof ItemDetailCarouselActivity) {
		    try {
			    ItemDetailCarouselActivity activity =  (ItemDetailCarouselActivity) getActivity();
	    		Integer ID  = item.getItemId();
	    		// Reads the star values currently shown, including any change the user made before
	    		// pressing rate.
	    		Float ros = ratingOne.getRating();
				Float rts = ratingTwo.getRating();
				if (activity.postAction == null) {
					activity.showProgress();
					activity.postAction = new ItemDetailCarouselActivity.SetRatingTask(activity, ID, ros, rts, this);
					activity.postAction.execute();
				}
		    } catch (Exception ex) {
			    ExceptionHandler.handle(apiKey, getActivity().getLocalClassName(), ex);
            }
        }
	}

	// Add comment to the item
	protected void commentItem() {
	    if (getActivity() instanceof ItemDetailCarouselActivity) {
		    try {
		    	ItemDetailCarouselActivity activity =  (ItemDetailCarouselActivity) getActivity();
	    		Integer ID = item.getItemId();
				String  cmt = URLEncoder.encode(itemComment.getText().toString(), "UTF-8");
				if (activity.postAction == null) {
					activity.showProgress();
					activity.postAction = new ItemDetailCarouselActivity.AddCommentTask(activity, ID, cmt);
					activity.postAction.execute();
				}
		    } catch (Exception ex) {
			    ExceptionHandler.handle(apiKey, getActivity().getLocalClassName(), ex);
            }
        }
	}

	// Report Duplicate item
	protected void reportDuplicate() {
	    if (getActivity() instanceof ItemDetailCarouselActivity) {
		    try {
			    ItemDetailCarouselActivity activity =  (ItemDetailCarouselActivity) getActivity();
	    		Integer ID = item.getItemId();
				// Fixed app tag sent with every duplicate report.
				String APPTAG = "Cosmetics Rack";
				APIService.getTokenService(activity, activity.apiKey)
						.reportDuplicate(APPTAG, ID, new ItemDetailCarouselActivity.ReportDuplicateCallback(activity, this));
		    } catch (Exception ex) {
			    ExceptionHandler.handle(apiKey, getActivity().getLocalClassName(), ex);
            }
        }
	}

	/**
	 * Sets both bars and their labels. With rating 3.456, count 12 and labelVotes "votes", %.2f
	 * rounds to give "3.46 ( 12 votes )". The default locale is used, so some devices show a comma
	 * as the decimal separator.
	 */
	public void setRated(Double setRatingOne, Double setRatingTwo, Integer setRatingOneCount, Integer setRatingTwoCount){
		ratingOne.setRating(setRatingOne.floatValue());
		ratingTwo.setRating(setRatingTwo.floatValue());
		String voteOneString = String.format("%.2f ( %d %s )", setRatingOne.floatValue(), setRatingOneCount, labelVotes);
		String voteTwoString = String.format("%.2f ( %d %s )", setRatingTwo.floatValue(), setRatingTwoCount, labelVotes);
		ratingOneText.setText(voteOneString);
		ratingTwoText.setText(voteTwoString);
	}

	/**
	 * Labels the date with the item's stored worn count plus one; for example, a count of 4 shows
	 * "(Worn 5 Times)". The count on the item is not changed here, only its last-worn text. The
	 * button is then disabled, so one worn entry can be made per screen.
	 */
	public void updateItemLastWorn(Integer lastWornTimestamp){
		String lastWornDate = formatTimestampToDate(lastWornTimestamp);
		Integer timesWorn = item.getWornCount() + 1;
		lastWorn.setText(lastWornDate + "  (Worn " + timesWorn.toString() + " Times)");
		item.setLastWornText(lastWornDate);
		addItemLastWornButton.setEnabled(false);
	}

	/**
	 * The timestamp is in seconds, as produced by the date pickers; formatting errors leave the
	 * field set to null.
	 */
	public void updatePurchaseDate(Integer timestamp){
		String updateDate = formatTimestampToDate(timestamp);
		purchaseDate.setText(updateDate);
	}

	/**
	 * Stored so the next owned-count dialog opens at this value rather than at the item's older
	 * count.
	 */
	public void updateOwnCount(Integer count){
		ownCountValue = count;
		ownCount.setText(count.toString());
	}

	/**
	 * Same disabled state and text that refreshLayout applies when the item is already flagged
	 * duplicate.
	 */
	public void setDuplicate(){
		reportDuplicate.setEnabled(false);
		reportDuplicate.setText(R.string.AlreadyDuplicateReported);
	}

	/**
	 * Converts Unix seconds to a weekday, month, day and year string with English names and the
	 * device time zone. Any exception, including a null timestamp or a null static item in the log
	 * call, is printed and makes the method return null.
	 */
	protected static String formatTimestampToDate(Integer timestamp){
		String date = null;
		try {
			// The long literal keeps the multiply from overflowing: 1,500,000,000 times 1000
			// exceeds the int maximum of 2,147,483,647, but as a long it gives 1,500,000,000,000.
			long milliseconds = timestamp * 1000l;
			SimpleDateFormat sdf = new SimpleDateFormat("EEE, MMM d, yyyy", Locale.US);
			Ln.d(item.getPurchaseDate() + " " + milliseconds);
			Ln.d(sdf.format(milliseconds));
			date = sdf.format(milliseconds);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * Dialog with a number picker from 1 to 20 followed by the unit " Owned". A title, message and
	 * icon can be set either as text or as a resource id, and the text form wins when both are
	 * given.
	 */
	public static class NumberPickerFragment extends DialogFragment{
		ItemDetailBaseFragment mFragment;
		private String positiveButtonText = "Set";
		private String negativeButtonText = "Cancel";
		private String unit = " Owned";
		private int maxValue = 20;
		private int minValue = 1;
		private int value;
		private String title;
		private String message;
		private Drawable icon;
		private int titleId;
		private int messageId;
		private int iconId;
		private NumberPicker numberPicker;

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.Theme_dialog);

			LinearLayout viewGroup = new LinearLayout(getActivity());
			viewGroup.setOrientation(LinearLayout.HORIZONTAL);
			viewGroup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			viewGroup.setGravity( Gravity.CENTER_HORIZONTAL );

			LinearLayout numberLayout = new LinearLayout(getActivity());
			numberLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			numberLayout.setOrientation(LinearLayout.HORIZONTAL);
			numberLayout.setGravity(Gravity.CENTER_VERTICAL);

			numberPicker = new NumberPicker(getActivity());
			// The greater-than-zero guards let a value of 0 mean "not set", leaving NumberPicker's
			// own default in place.
			if (maxValue > 0) {
				numberPicker.setMaxValue(maxValue);
			}
			if (minValue > 0) {
				numberPicker.setMinValue(minValue);
			}
			// A value of 0 from an unset setValue leaves the picker at minValue, so it opens at 1.
			if (value > 0){
				numberPicker.setValue(value);
			}
			numberLayout.addView(numberPicker);

			if (!TextUtils.isEmpty(unit)){
				TextView unitTextView = new TextView(getActivity());
				unitTextView.setText(unit);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,  LinearLayout.LayoutParams.WRAP_CONTENT);
				// LayoutParams margins are in pixels, so this 25 px gap looks narrower on denser
				// screens.
				layoutParams.setMargins(25, 0, 0, 0);
				unitTextView.setLayoutParams(layoutParams);
				numberLayout.addView(unitTextView);
			}
			viewGroup.addView(numberLayout);

			alertDialogBuilder.setView(viewGroup);

			if(!TextUtils.isEmpty(title)) {
				alertDialogBuilder.setTitle(title);
			} else if (titleId > 0){
				alertDialogBuilder.setTitle(titleId);
			}

			if(!TextUtils.isEmpty(message)) {
				alertDialogBuilder.setMessage(message);
			} else if (messageId > 0){
				alertDialogBuilder.setMessage(messageId);
			}

			if(icon != null) {
				alertDialogBuilder.setIcon(icon);
			} else if (iconId > 0){
				alertDialogBuilder.setIcon(iconId);
			}

			// Posts the picked count for the shared static item and hands SetOwnCountTask the
			// fragment from setReturnFragment. The click is dropped if the host is another
			// activity or a task is pending.
			alertDialogBuilder.setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					if (getActivity() instanceof ItemDetailCarouselActivity) {
						try {
							ItemDetailCarouselActivity activity =  (ItemDetailCarouselActivity) getActivity();
							Integer ID = item.getItemId();
							Integer value = numberPicker.getValue();
							ItemDetailBaseFragment frag = mFragment;
							if (activity.postAction == null) {
								activity.showProgress();
								activity.postAction = new ItemDetailCarouselActivity.SetOwnCountTask(activity, ID, value, frag);
								activity.postAction.execute();
							}
						} catch (Exception ex) {
							ExceptionHandler.handle(apiKey, getActivity().getLocalClassName(), ex);
						}
					}
				}
			});

			// Closes the dialog without posting anything.
			alertDialogBuilder.setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dismiss();
				}
			});

			return alertDialogBuilder.create();
		}

		/**
		 * Must be called before show. Otherwise mFragment is null when the task is built.
		 */
		public void setReturnFragment(ItemDetailBaseFragment mFragment){
			this.mFragment = mFragment;
		}
		public void setValue(int value){
			this.value = value;
		}
		public void setTitle(String title){
			this.title = title;
		}
		public void setTitle(int title){
			this.titleId = title;
		}
		public void setMessage(String message){
			this.message = message;
		}
		public void setMessage(int message){
			this.messageId = message;
		}
		public void setDrawable(Drawable icon){
			this.icon = icon;
		}
		public void setDrawable(int icon){
			this.iconId = icon;
		}
	}

	/**
	 * Opens on today's date and posts the chosen day as the item's purchase date.
	 */
	public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
		ItemDetailBaseFragment mFragment;
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState){
			final Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);
			return new DatePickerDialog(getActivity(), this, year, month, day);
		}

		/**
		 * The picker's month is zero-based, like Calendar.MONTH, so it is passed through
		 * unchanged.
		 */
		public void onDateSet(DatePicker view, int year, int month, int day){
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.YEAR, year);
			cal.set(Calendar.MONTH, month);
			cal.set(Calendar.DAY_OF_MONTH, day);
			// HOUR_OF_DAY is the 24-hour field, so the time is midnight at the start of the day.
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			// Milliseconds divided by 1000 give Unix seconds; for example 1,500,000,000,000 ms
			// becomes 1,500,000,000, which fits in an int.
			Integer date = (int) (cal.getTimeInMillis()/1000);
			if (getActivity() instanceof ItemDetailCarouselActivity) {
				try {
					ItemDetailCarouselActivity activity =  (ItemDetailCarouselActivity) getActivity();
					Integer ID = item.getItemId();
					ItemDetailBaseFragment frag = mFragment;
					if (activity.postAction == null) {
						activity.showProgress();
						activity.postAction = new ItemDetailCarouselActivity.SetPurchaseDateTask(activity, ID, date, frag);
						activity.postAction.execute();
					}
				} catch (Exception ex) {
					ExceptionHandler.handle(apiKey, getActivity().getLocalClassName(), ex);
				}
			}
		}
		public void setReturnFragment(ItemDetailBaseFragment mFragment){
			this.mFragment = mFragment;
		}
	}

	/**
	 * Identical date handling to DatePickerFragment, but the result is posted as the last-worn
	 * date through SetLastWornTask.
	 */
	public static class WornDatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
		ItemDetailBaseFragment mFragment;
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState){
			final Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);
			return new DatePickerDialog(getActivity(), this, year, month, day);
		}

		public void onDateSet(DatePicker view, int year, int month, int day){
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.YEAR, year);
			cal.set(Calendar.MONTH, month);
			cal.set(Calendar.DAY_OF_MONTH, day);
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			Integer date = (int) (cal.getTimeInMillis()/1000);
			if (getActivity() instanceof ItemDetailCarouselActivity) {
				try{
					ItemDetailCarouselActivity activity =  (ItemDetailCarouselActivity) getActivity();
					Integer ID = ItemDetailBaseFragment.item.getItemId();
					ItemDetailBaseFragment frag = mFragment;
					if (activity.postAction == null) {
						activity.showProgress();
						activity.postAction = new ItemDetailCarouselActivity.SetLastWornTask(activity, ID, date, frag);
						activity.postAction.execute();
					}
				} catch (Exception ex){
					ExceptionHandler.handle(apiKey, getActivity().getLocalClassName(), ex);
				}
			}
		}
		public void setReturnFragment(ItemDetailBaseFragment mFragment){
			this.mFragment = mFragment;
		}
	}

	/**
	 * Must run after setItem and after the subclass has bound every view field, since it writes
	 * into them all. A null item shows an error toast, then a background thread waits 500 ms so
	 * the toast is visible before the dashboard opens and this activity finishes on the UI thread.
	 */
	public void refreshLayout(){
        /* Setting the layout for the activity */
		if (ItemDetailBaseFragment.item != null) {
			itemBrand 		= ItemDetailBaseFragment.item.getBrandName();
			itemType 		= ItemDetailBaseFragment.item.getTypeName();
			itemType2 		= ItemDetailBaseFragment.item.getType2Name();
			itemColor 		= ItemDetailBaseFragment.item.getColorName();
			inRack 			= ItemDetailBaseFragment.item.getRackState();
			inSwaplist 		= ItemDetailBaseFragment.item.getSwaplistState();
			inWishlist 		= ItemDetailBaseFragment.item.getWishlistState();
			totalCount 		= ItemDetailBaseFragment.item.getItemCount();
			itemCollection  = ItemDetailBaseFragment.item.getItemCollection();
			itemMfdYear		= ItemDetailBaseFragment.item.getMfdYear();

			// The id comes from the same static item checked just above.
			params = String.format("/%s", item.getItemId());

			// A duplicate flag of 1 disables the report button; any other value leaves it
			// untouched.
			if (ItemDetailBaseFragment.item.getIsDuplicate() == 1) {
				reportDuplicate.setEnabled(false);
				reportDuplicate.setText(getResources().getString(R.string.AlreadyDuplicateReported));
			}
		} else {
			Toaster.showError(getActivity(), getActivity().getResources().getString(R.string.ItemDeletedError));

			// The sleep runs off the UI thread, so the screen stays responsive during the 500 ms
			// wait.
			new Thread(new Runnable() {
				/**
				 * Later, launch DashBoardActivity
				 */
				public void run() {


					// Sleep first
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						ExceptionHandler.handle(apiKey, getActivity().getLocalClassName(), e);
					}
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Intent intentDetail = new Intent(getActivity(), DashBoardActivity.class);
							startActivity(intentDetail);
							getActivity().finish();
						}
					});
				}
			}).start();
		}

		// Sets the buttons to the appropriate states according to the Item Detail
		if (inRack == true) {
			// Swaplist is only usable for racked items, and wishlist only for items not in the
			// rack.
			toggleRack.setChecked(true);
			toggleSwaplist.setEnabled(true);
			toggleWishlist.setEnabled(false);
		} else {
			toggleSwaplist.setEnabled(false);
			toggleWishlist.setEnabled(true);
			toggleSwaplist.setChecked(false);
		}

		// Swaplist shows as checked only when the item is also in the rack, matching the enabling
		// rule above.
		if (inSwaplist == true && inRack == true)
			toggleSwaplist.setChecked(true);

		if (inWishlist == true)
			toggleWishlist.setChecked(true);


		if (ItemDetailBaseFragment.item != null) {
			if (ItemDetailBaseFragment.item.getIsDuplicate() == 1) {
				reportDuplicate.setEnabled(false);
				reportDuplicate.setText(getResources().getString(R.string.AlreadyDuplicateReported));
			}
		}

		// Filling out the Edit text values with the corresponding values of the Item Detail
		itemBrandText.setText(itemBrand);
		// Color and type share one field; for example "Red" and "Lipstick" give "Red  /
		// Lipstick".
		itemTypeText.setText(itemColor+"  /  "+itemType);
		itemType2Text.setText(itemType2);

		if(itemCollection != null) {
			// The year is appended only when it lies from 1900 to 2020; for example 2015 gives
			// "Spring  (2015)", while 1850 shows just "Spring".
			if(itemMfdYear >= 1900 && itemMfdYear <= 2020) {
				itemCollectionText.setText(itemCollection+"  ("+itemMfdYear.toString()+")");
			} else {
				itemCollectionText.setText(itemCollection);
			}
		}

		/* Disables the list buttons for items not yet added
		 * once the item count exceeds the limit of the installed version
		 */
	    appVersion = sharedPreferences.getString("APP_VERSION", null);
	    if(appVersion != null && totalCount != null) {
		    // When the total count exceeds the free limit, toggles for lists the item is not in
		    // are disabled and relabeled. Toggles for lists it is already in stay usable, so the
		    // item can still be removed. The upgrade counter grows on every such refresh.
		    if (this.totalCount > Constants.Modes.LITE_LIMIT && appVersion.equals("APP_VERSION_FREE")) {
			    if (inRack == false) {
				    toggleRack.setText(R.string.increaseCapacity);
				    toggleRack.setEnabled(false);
			    }

			    if (inSwaplist == false && inRack == false) {
				    toggleSwaplist.setText(R.string.increaseCapacity);
				    toggleSwaplist.setEnabled(false);
			    }

			    if (inWishlist == false) {
				    toggleWishlist.setText(R.string.increaseCapacity);
				    toggleWishlist.setEnabled(false);
			    }
			    ((MindbriteApplication) getActivity().getApplication()).incrementUpgradeDialogCounter();
		    } else if (this.totalCount > Constants.Modes.PRO_LIMIT && appVersion.equals("APP_VERSION_100")) {
			    if (inRack == false) {
				    toggleRack.setText(R.string.increaseCapacityPro);
				    toggleRack.setEnabled(false);
			    }

			    if (inSwaplist == false && inRack == false) {
				    toggleSwaplist.setText(R.string.increaseCapacityPro);
				    toggleSwaplist.setEnabled(false);
			    }

			    if (inWishlist == false) {
				    toggleWishlist.setText(R.string.increaseCapacityPro);
				    toggleWishlist.setEnabled(false);
			    }
			    ((MindbriteApplication) getActivity().getApplication()).incrementUpgradeDialogCounter();
		    }
	    }
	}
}
