/*
 * Builds the rating tab: two rating bars with vote summaries, a comment field, and rate and
 * comment buttons that share the inherited click handler. For each bar it shows the user's own
 * rating when that is non-zero, and the item's aggregate rating otherwise. The count shown beside
 * each bar is the item's vote count in both cases.
 */
package com.tortenix.cosmeticsRack.ui.fragments.item_detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.andreabaccega.widget.FormEditText;
import com.tortenix.cosmeticsRack.R;
import com.gc.materialdesign.views.ButtonRectangle;

public class ItemDetailRatingFragment extends ItemDetailBaseFragment
{

	/**
	 * Summary lines built in onCreateView; they stay null when no item is set.
	 */
	protected String voteOneString;
	protected String voteTwoString;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		View rootView = inflater.inflate(R.layout.fragment_item_detail_rating, container, false);

		ratingOne = (RatingBar) rootView.findViewById(R.id.rating_one);
		ratingTwo = (RatingBar) rootView.findViewById(R.id.rating_two);
		ratingOneText = (TextView) rootView.findViewById(R.id.rating_one_votes);
		ratingTwoText = (TextView) rootView.findViewById(R.id.rating_two_votes);

		ratingButton = (ButtonRectangle) rootView.findViewById(R.id.item_detail_rate_button);
		commentButton = (ButtonRectangle) rootView.findViewById(R.id.item_detail_comment_button);
		itemComment = (FormEditText) rootView.findViewById(R.id.item_comment);

		// Read before the item check; it fills the %s slot in both summaries.
		labelVotes = getResources().getString(R.string.votes);

		if (item != null)
		{

			// A zero own rating counts as not rated, so the aggregate is used: own 0 and aggregate
			// 3.7 shows 3.7.
			if(item.getMyRatingValue1() != 0)
			{
				itemRatingOne = item.getMyRatingValue1();
			}
			else
			{
				itemRatingOne = item.getRatingOne();
			}

			if(item.getMyRatingValue2() != 0)
			{
				itemRatingTwo = item.getMyRatingValue2();
			}
			else
			{
				itemRatingTwo = item.getRatingTwo();
			}

			itemRatingOneCount = item.getRatingOneCount();
			itemRatingTwoCount = item.getRatingTwoCount();
			// Copied from the item for use by the inherited handler state.
			isRated = item.getIsRated();

			itemComment.setText(item.getItemComment());
			ratingOne.setRating(itemRatingOne.floatValue());
			ratingTwo.setRating(itemRatingTwo.floatValue());

			// For rating 4.5, 12 votes and label L this gives "4.50 ( 12 L )"; the decimal
			// separator follows the default locale.
			voteOneString = String.format("%.2f ( %d %s )", itemRatingOne.floatValue(), itemRatingOneCount, labelVotes);
			voteTwoString = String.format("%.2f ( %d %s )", itemRatingTwo.floatValue(), itemRatingTwoCount, labelVotes);

			ratingOneText.setText(voteOneString);
			ratingTwoText.setText(voteTwoString);

		}

		isRated.booleanValue();

		// Rate and comment buttons go to the same inherited handler.
		ratingButton.setOnClickListener(onClickHandler);
		ratingButton.setRippleSpeed(75f);

		commentButton.setOnClickListener(onClickHandler);
		commentButton.setRippleSpeed(75f);

		return rootView;
	}

}
