/*
 * Holds numbered text styles in parallel static arrays, where each style is a typeface, a text
 * size and a color, with one table for phones and one for tablets. loadFonts fills the tables from
 * assets and color resources. applyFont or applyTabletFont then copies one style, chosen by a
 * 1-based number, onto a TextView. The tables are shared static state, so loadFonts must run
 * before any apply call; until then the arrays hold Java defaults: null typefaces and zero sizes
 * and colors. The same index can describe different styles in the phone and tablet tables.
 */
package com.draderen.nestlecocina.ui.toolkit;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.widget.TextView;

import com.draderen.nestlecocina.R;

public class Fonts {
	
	/**
	 * Public, unlike the typefaces below, so code outside this class can read them; they are null
	 * until loadFonts runs.
	 */
	public static Typeface helveticaBold, helveticaLight;
	private static Typeface helveticaRegular, gothamLight, myriadBold, myriadRegular, myriadLight, myriadSemibold, adelleBold;
	/**
	 * Phone style table: index i holds style number i + 1 for applyFont, and the three arrays at
	 * one index together form one style. Their length of 38 matches the upper bound that applyFont
	 * checks.
	 */
	public static Typeface[] typefaces = new Typeface[38];
	public static int[] textSizes = new int[38];
	public static int[] textColors = new int[38];
	/**
	 * Tablet style table, read by applyTabletFont; although each array has length 38, loadFonts
	 * fills only indices 0 to 34.
	 */
	public static Typeface[] tabletTypefaces = new Typeface[38];
	public static int[] tabletTextSizes = new int[38];
	public static int[] tabletTextColors = new int[38];
	
	/**
	 * Uses the Context only for its AssetManager and Resources. All nine typefaces are created
	 * before any table is written, so several table indices can point at the same Typeface
	 * instance.
	 */
	public static void loadFonts(Context context) {
		AssetManager assetManager = context.getAssets();
		adelleBold = Typeface.createFromAsset(assetManager, "fonts/Adelle_Bold.otf");
		gothamLight = Typeface.createFromAsset(assetManager, "fonts/Gothamhtf_light.otf");
		myriadBold = Typeface.createFromAsset(assetManager, "fonts/MyriadPro_Bold.otf");
		myriadRegular = Typeface.createFromAsset(assetManager, "fonts/MyriadPro_Regular.otf");
		myriadLight = Typeface.createFromAsset(assetManager, "fonts/MyriadPro_Light.otf");
		myriadSemibold = Typeface.createFromAsset(assetManager, "fonts/MyriadPro_Semibold.otf");
		helveticaRegular = Typeface.createFromAsset(assetManager, "fonts/HelveticaNeueLTStd-Roman.otf");
		helveticaBold = Typeface.createFromAsset(assetManager, "fonts/HelveticaNeueLTStd-Bd.otf");
		helveticaLight = Typeface.createFromAsset(assetManager, "fonts/HelveticaNeueLTStd-Lt.otf");

		// Many indices share one Typeface; for example, indices 0, 13, 16, 17, 19, 22, 28 and 31
		// all hold myriadBold, so those styles can differ only in size or color.
		typefaces[0] = myriadBold;
		typefaces[1] = adelleBold;
		typefaces[2] = myriadRegular;
		typefaces[3] = myriadSemibold;
		typefaces[4] = myriadRegular;
		typefaces[5] = myriadSemibold;
		typefaces[6] = adelleBold;
		typefaces[7] = myriadRegular;
		typefaces[8] = adelleBold;
		typefaces[9] = adelleBold;
		typefaces[10] = myriadRegular;
		typefaces[11] = myriadLight;
		typefaces[12] = myriadRegular;
		typefaces[13] = myriadBold;
		typefaces[14] = myriadSemibold;
		typefaces[15] = myriadRegular;
		typefaces[16] = myriadBold;
		typefaces[17] = myriadBold;
		typefaces[18] = myriadRegular;

		typefaces[19] = myriadBold;
		typefaces[20] = myriadSemibold;
		typefaces[21] = myriadRegular;
		typefaces[22] = myriadBold;
		typefaces[23] = myriadRegular;
		typefaces[24] = myriadSemibold;
		typefaces[25] = myriadRegular;
		typefaces[26] = adelleBold;
		typefaces[27] = adelleBold;
		typefaces[28] = myriadBold;
		typefaces[29] = myriadRegular;
		typefaces[30] = myriadRegular;
		typefaces[31] = myriadBold;

		// Index 32 is left unset
		typefaces[33] = helveticaRegular;
		// The group at 33 to 37 is the one the tablet table stores at 30 to 34, with the same
		// typefaces in the same order.
		typefaces[34] = helveticaBold;
		typefaces[35] = helveticaLight;
		typefaces[36] = gothamLight;
		typefaces[37] = adelleBold;

		// These numbers are later passed to TextView.setTextSize(float), which reads them as
		// scaled pixels; for example, style 1 renders at 16 sp.
		textSizes[0] = 16;
		textSizes[1] = 16;
		textSizes[2] = 13;
		textSizes[3] = 12;
		textSizes[4] = 12;
		textSizes[5] = 11;
		textSizes[6] = 18;
		textSizes[7] = 15;
		textSizes[8] = 15; 
		textSizes[9] = 18;
		textSizes[10] = 20;
		textSizes[11] = 15;
		textSizes[12] = 15;
		textSizes[13] = 15; 
		textSizes[14] = 10;
		textSizes[15] = 10; 
		textSizes[16] = 16;
		textSizes[17] = 15;
		textSizes[18] = 16; 
		textSizes[19] = 17;
		textSizes[20] = 12;
		textSizes[21] = 12; 
		textSizes[22] = 19;
		textSizes[23] = 15;
		textSizes[24] = 16; 
		textSizes[25] = 16;
		textSizes[26] = 15;
		textSizes[27] = 15; 
		textSizes[28] = 13;
		textSizes[29] = 11;
		textSizes[30] = 22; 
		textSizes[31] = 17;

		textSizes[33] = 15;
		textSizes[34] = 17;
		textSizes[35] = 15;
		textSizes[36] = 12;
		textSizes[37] = 15;

		// Colors are resolved to ARGB ints at load time, so the tables keep the values from the
		// Resources that were current when loadFonts ran.
		Resources resources = context.getResources();
		textColors[0] = resources.getColor(R.color.bar_gray);
		textColors[1] = resources.getColor(R.color.txt_deep_red);
		textColors[2] = resources.getColor(R.color.txt_gray);
		textColors[3] = resources.getColor(R.color.horizontalScroller);
		textColors[4] = resources.getColor(R.color.horizontalScrollerSelected);
		textColors[5] = resources.getColor(R.color.listMenuSection);
		textColors[6] = resources.getColor(R.color.listMenuElement);
		textColors[7] = resources.getColor(R.color.contentDescription);
		textColors[8] = resources.getColor(R.color.contentSource);

		textColors[9] = resources.getColor(R.color.img_download);
		textColors[10] = resources.getColor(R.color.img_views);
		textColors[11] = resources.getColor(R.color.ingredients_list);
		textColors[12] = resources.getColor(R.color.discover_icon_desc);
		textColors[13] = resources.getColor(R.color.btn_black);
		textColors[14] = resources.getColor(R.color.local_recipe_white);
		textColors[15] = resources.getColor(R.color.local_recipe_red);
		textColors[16] = resources.getColor(R.color.red_message);
		textColors[17] = resources.getColor(R.color.red_error);

		textColors[18] = resources.getColor(R.color.txt_black);

		textColors[19] = resources.getColor(R.color.btn_gray_new);
		textColors[20] = resources.getColor(R.color.menu_element);
		textColors[21] = resources.getColor(R.color.category_desc);
		textColors[22] = resources.getColor(R.color.category_selected);
		textColors[23] = resources.getColor(R.color.title_item_faq);
		textColors[24] = resources.getColor(R.color.detailHeaderNum);
		textColors[25] = resources.getColor(R.color.skip_label);
		textColors[26] = resources.getColor(R.color.login_page_description_text);
		textColors[27] = resources.getColor(R.color.login_recover_title);
		textColors[28] = resources.getColor(R.color.login_register_text);

		textColors[29] = resources.getColor(R.color.register_black);
		textColors[30] = resources.getColor(R.color.detailHeaderNames);
		textColors[31] = resources.getColor(R.color.txt_back_title);

		textColors[33] = resources.getColor(R.color.text_color_33);
		textColors[34] = resources.getColor(R.color.text_color_34);
		textColors[35] = resources.getColor(R.color.title_item_search_result);
		textColors[36] = resources.getColor(R.color.user_menu_icons);
		textColors[37] = resources.getColor(R.color.text_color_37);

		// Tablet indices 0 to 29 repeat the phone typefaces exactly; for those styles only the
		// sizes and colors may differ.
		tabletTypefaces[0] = myriadBold;
		tabletTypefaces[1] = adelleBold;
		tabletTypefaces[2] = myriadRegular;
		tabletTypefaces[3] = myriadSemibold;
		tabletTypefaces[4] = myriadRegular;
		tabletTypefaces[5] = myriadSemibold;
		tabletTypefaces[6] = adelleBold;
		tabletTypefaces[7] = myriadRegular;
		tabletTypefaces[8] = adelleBold;
		tabletTypefaces[9] = adelleBold;
		tabletTypefaces[10] = myriadRegular;
		tabletTypefaces[11] = myriadLight;
		tabletTypefaces[12] = myriadRegular;
		tabletTypefaces[13] = myriadBold;
		tabletTypefaces[14] = myriadSemibold;
		tabletTypefaces[15] = myriadRegular;
		tabletTypefaces[16] = myriadBold;
		tabletTypefaces[17] = myriadBold;
		tabletTypefaces[18] = myriadRegular;
		tabletTypefaces[19] = myriadBold;
		tabletTypefaces[20] = myriadSemibold;
		tabletTypefaces[21] = myriadRegular;
		tabletTypefaces[22] = myriadBold;
		tabletTypefaces[23] = myriadRegular;
		tabletTypefaces[24] = myriadSemibold;
		tabletTypefaces[25] = myriadRegular;
		tabletTypefaces[26] = adelleBold;
		tabletTypefaces[27] = adelleBold;
		tabletTypefaces[28] = myriadBold;
		tabletTypefaces[29] = myriadRegular;
		// From here the tablet table packs the five typefaces that the phone table keeps at 33 to
		// 37, so no slot from 0 to 34 is left unset.
		tabletTypefaces[30] = helveticaRegular;
		tabletTypefaces[31] = helveticaBold;
		tabletTypefaces[32] = helveticaLight;
		tabletTypefaces[33] = gothamLight;
		tabletTypefaces[34] = adelleBold;
		
		// Among indices 0 to 29, most tablet sizes equal the phone ones; those at 1 to 5, 7, 9, 28
		// and 29 are larger. For example, style 2 is 22 sp on tablets against 16 sp on phones.
		tabletTextSizes[0] = 16;
		tabletTextSizes[1] = 22;
		tabletTextSizes[2] = 18;
		tabletTextSizes[3] = 15;
		tabletTextSizes[4] = 15;
		tabletTextSizes[5] = 15;
		tabletTextSizes[6] = 18;
		tabletTextSizes[7] = 17;
		tabletTextSizes[8] = 15;
		tabletTextSizes[9] = 21;
		tabletTextSizes[10] = 20;
		tabletTextSizes[11] = 15;
		tabletTextSizes[12] = 15;
		tabletTextSizes[13] = 15;
		tabletTextSizes[14] = 10;
		tabletTextSizes[15] = 10;
		tabletTextSizes[16] = 16;
		tabletTextSizes[17] = 15;
		tabletTextSizes[18] = 16;
		tabletTextSizes[19] = 17;
		tabletTextSizes[20] = 12;
		tabletTextSizes[21] = 12;
		tabletTextSizes[22] = 19;
		tabletTextSizes[23] = 15;
		tabletTextSizes[24] = 16;
		tabletTextSizes[25] = 16;
		tabletTextSizes[26] = 15;
		tabletTextSizes[27] = 15;
		tabletTextSizes[28] = 18;
		tabletTextSizes[29] = 16;
		tabletTextSizes[30] = 20;
		tabletTextSizes[31] = 22;
		tabletTextSizes[32] = 20;
		tabletTextSizes[33] = 16;
		tabletTextSizes[34] = 16;
		
		// Indices 0 to 31 use the tablet variant of the phone color at the same index; 32 and 33
		// have colors of their own, and 34 reuses listMenuSection_tablet, the same color as index
		// 5.
		tabletTextColors[0] = resources.getColor(R.color.bar_gray_tablet);
		tabletTextColors[1] = resources.getColor(R.color.txt_deep_red_tablet);
		tabletTextColors[2] = resources.getColor(R.color.txt_gray_tablet);
		tabletTextColors[3] = resources.getColor(R.color.horizontalScroller_tablet);
		tabletTextColors[4] = resources.getColor(R.color.horizontalScrollerSelected_tablet);
		tabletTextColors[5] = resources.getColor(R.color.listMenuSection_tablet);
		tabletTextColors[6] = resources.getColor(R.color.listMenuElement_tablet);
		tabletTextColors[7] = resources.getColor(R.color.contentDescription_tablet);
		tabletTextColors[8] = resources.getColor(R.color.contentSource_tablet);
		tabletTextColors[9] = resources.getColor(R.color.img_download_tablet);
		tabletTextColors[10] = resources.getColor(R.color.img_views_tablet);
		tabletTextColors[11] = resources.getColor(R.color.ingredients_list_tablet);
		tabletTextColors[12] = resources.getColor(R.color.discover_icon_desc_tablet);
		tabletTextColors[13] = resources.getColor(R.color.btn_black_tablet);
		tabletTextColors[14] = resources.getColor(R.color.local_recipe_white_tablet);
		tabletTextColors[15] = resources.getColor(R.color.local_recipe_red_tablet);
		tabletTextColors[16] = resources.getColor(R.color.red_message_tablet);
		tabletTextColors[17] = resources.getColor(R.color.red_error_tablet);
		tabletTextColors[18] = resources.getColor(R.color.txt_black_tablet);
		tabletTextColors[19] = resources.getColor(R.color.btn_gray_new_tablet);
		tabletTextColors[20] = resources.getColor(R.color.menu_element_tablet);
		tabletTextColors[21] = resources.getColor(R.color.category_desc_tablet);
		tabletTextColors[22] = resources.getColor(R.color.category_selected_tablet);
		tabletTextColors[23] = resources.getColor(R.color.title_item_faq_tablet);
		tabletTextColors[24] = resources.getColor(R.color.detailHeaderNum_tablet);
		tabletTextColors[25] = resources.getColor(R.color.skip_label_tablet);
		tabletTextColors[26] = resources.getColor(R.color.login_page_description_text_tablet);
		tabletTextColors[27] = resources.getColor(R.color.login_recover_title_tablet);
		tabletTextColors[28] = resources.getColor(R.color.login_register_text_tablet);
		tabletTextColors[29] = resources.getColor(R.color.register_black_tablet);
		tabletTextColors[30] = resources.getColor(R.color.detailHeaderNames_tablet);
		tabletTextColors[31] = resources.getColor(R.color.txt_back_title_tablet);
		tabletTextColors[32] = resources.getColor(R.color.recipe_txt_pink_tablet);
		tabletTextColors[33] = resources.getColor(R.color.recipe_steps_txt_tablet);
		tabletTextColors[34] = resources.getColor(R.color.listMenuSection_tablet);
		
		
	}
	
	/**
	 * Applies phone style fontNumber, counted from 1, by reading index fontNumber - 1 from the
	 * three phone arrays. For example, fontNumber 2 gives adelleBold, 16 sp and the txt_deep_red
	 * color.
	 */
	public static void applyFont(TextView textView, int fontNumber) {
		// Numbers outside 1 to 38 are rejected before any array access, so they fail with
		// IllegalArgumentException rather than ArrayIndexOutOfBoundsException, and the TextView
		// stays unchanged.
		if (fontNumber < 1 || fontNumber > 38) {
			throw new IllegalArgumentException("fontNumber must be between 1 and 38");
		}
		
		textView.setTypeface(typefaces[fontNumber - 1]); 
		textView.setTextSize(textSizes[fontNumber - 1]);
		textView.setTextColor(textColors[fontNumber - 1]);
	}
	
	/**
	 * Tablet counterpart of applyFont, where the same number can select a different style. For
	 * example, 31 gives helveticaRegular at 20 sp on tablets but myriadRegular at 22 sp on phones.
	 */
	public static void applyTabletFont(TextView textView, int fontTabletNumber) {
		// The bound of 35 keeps reads at or below index 34, the last tablet entry that loadFonts
		// fills.
		if (fontTabletNumber < 1 || fontTabletNumber > 35) {
			throw new IllegalArgumentException("fontTabletNumber must be between 1 and 35");
		}	
		
		textView.setTypeface(tabletTypefaces[fontTabletNumber - 1]); 
		textView.setTextSize(tabletTextSizes[fontTabletNumber - 1]);
		textView.setTextColor(tabletTextColors[fontTabletNumber - 1]);
	}
}
