/*
 * Shapes Uighur text in one left-to-right pass over a char array, using the 38-row letter table in
 * the inner UighurHarip class. reshap keeps two HaripInf records: curr for the previous character
 * and surr for the current one. Each step picks surr's form from the join states of both, may
 * rewrite the previous slot when a word ends, and then makes surr the new curr. Lam followed by
 * alef becomes U+202B plus a ligature, and laState keeps that pair from being rewritten. Some
 * Arabic punctuation is mapped to ASCII at the end.
 */
package cn.dalmevo.reader.Utils;

import java.util.Arrays;

public class UighurReshaper {
	private static char ZERO_SPACE          = '\u202b';
	private static char SOZUX_HARIPI        = 'ـ';
	private static char UIGHUR_PAX          = '،';
	private static char ENGILISH_PAX        = ',';
	private static char UG_SUAL             = '؟';
	private static char EN_SUAL             = '?';
	private static char UG_QIKIT_PAX        = '؛';
	private static char EN_QIKIT_PAX        = ';';
	private static char AHIR_LA             = 'ﻼ';
	private static char BAX_LA              = 'ﻻ';
	
	/**
	 * These are column indexes into a ugHarip row and into HaripInf.curr_harip. Column 0 holds the
	 * plain letter.
	 */
	private static int AYRIM_HARIP          = 1;
	private static int AHIR_HARIP           = 2;
	private static int BAX_HARIP            = 3;
	private static int OTTURA_HARIP         = 4;
	
	/**
	 * These values sit in column 5 of each row and are compared with HaripInf.charState. A
	 * character not in the table keeps charState 0 and matches neither.
	 */
	private static char STATE_2             = 1;
	private static char STATE_4             = 2;
	
	/**
	 * Set true just after a lam-alef ligature is written, so that a following non-letter does not
	 * overwrite the alef slot. It is an instance field and is assigned only inside the letter-pair
	 * branches of reshap.
	 */
	private boolean laState = false;
	private HaripInf curr;
	private HaripInf surr;
	
	UighurHarip uighurHarip = new UighurHarip();
	
	 /**
	  * Holds the lookup result for one character. haripGlayIndex records which column was written
	  * into the text, so the next step can turn a BAX form into AYRIM, or an OTTURA form into
	  * AHIR, when the word ends.
	  */
	 class HaripInf{
		boolean isUighur_harip = false;		
		boolean isLam = false;
		boolean isAa = false;
		int     haripIndex = 0;
		int     haripGlayIndex = 0;
		char    charState = 0;
		char[]  curr_harip = new char[5];
		
	}

	public String reshap(String text){
		char[] Txt = text.toCharArray();
		int l = text.length();
		
		curr = new HaripInf();
		surr = new HaripInf();
		
		// A one-character string that is a letter keeps its BAX form, because no later step can
		// switch it.
		if(l == 1)
		{			
			curr = uighurHarip.isUighur_harip(Txt[0]);
			if(curr.isUighur_harip){
				Txt[0] = curr.curr_harip[BAX_HARIP];
				curr.haripGlayIndex = BAX_HARIP;
			}		
		}else{
			curr = uighurHarip.isUighur_harip(Txt[0]);
			if(curr.isUighur_harip){
				Txt[0] = curr.curr_harip[BAX_HARIP];
				curr.haripGlayIndex = BAX_HARIP;
			}		
			for(int i=1; i < l; ++i)
			{
				surr = uighurHarip.isUighur_harip(Txt[i]);
					if(curr.isUighur_harip && surr.isUighur_harip){
						// For lam then alef, the lam slot becomes U+202B and the alef slot takes
						// BAX_LA if the lam was written in BAX form, otherwise AHIR_LA. For
						// example, "لا" gives U+202B followed by BAX_LA.
						if(curr.isLam && surr.isAa){
							if(curr.haripGlayIndex == BAX_HARIP){
								Txt[i-1] = ZERO_SPACE;
								Txt[i]   = BAX_LA;
								surr.haripGlayIndex = BAX_HARIP;
							}else{
								Txt[i-1] = ZERO_SPACE;
								Txt[i] = AHIR_LA;
								surr.haripGlayIndex = BAX_HARIP;
							}
							laState = true;
						}else{
							// Only surr's slot is written here, and the previous letter keeps the
							// form it got one step earlier. With ب then ا (STATE_4 then STATE_2),
							// the alef takes its AHIR form. The i+1 == l checks pick another
							// column when surr is the last character.
							if(curr.charState == STATE_2 && surr.charState == STATE_2){
								Txt[i] = surr.curr_harip[BAX_HARIP];
								surr.haripGlayIndex = BAX_HARIP;
							}else if(curr.charState == STATE_4 && surr.charState == STATE_2){
								Txt[i] = surr.curr_harip[AHIR_HARIP];
								surr.haripGlayIndex = AHIR_HARIP;
							}else if(curr.charState == STATE_4 && surr.charState == STATE_4){
								if( i+1 == l){
									Txt[i] = surr.curr_harip[AHIR_HARIP];
									surr.haripGlayIndex = AHIR_HARIP;
								}else{
									Txt[i] = surr.curr_harip[OTTURA_HARIP];
									surr.haripGlayIndex = OTTURA_HARIP;
								}
							}else if(curr.charState == STATE_2 && surr.charState == STATE_4){
								if( i+1 == l){
									Txt[i] = surr.curr_harip[AYRIM_HARIP];
									surr.haripGlayIndex = AYRIM_HARIP;
								}else{
									Txt[i] = surr.curr_harip[BAX_HARIP];
									surr.haripGlayIndex = BAX_HARIP;
								}
							}
							laState = false;
						}
					}else if(curr.isUighur_harip && laState == false && surr.isUighur_harip == false){
						if(curr.haripGlayIndex == BAX_HARIP){
							Txt[i-1] = curr.curr_harip[AYRIM_HARIP];
							curr.haripGlayIndex = AYRIM_HARIP;
						}
						if(curr.haripGlayIndex == OTTURA_HARIP){
							Txt[i-1] = curr.curr_harip[AHIR_HARIP];
							curr.haripGlayIndex = AHIR_HARIP;
						}
					}else if(curr.isUighur_harip == false && surr.isUighur_harip){
						if(i+1 == l){
							Txt[i] = surr.curr_harip[AYRIM_HARIP];
							surr.haripGlayIndex = AYRIM_HARIP;
						}else{
							Txt[i] = surr.curr_harip[BAX_HARIP];
							surr.haripGlayIndex = BAX_HARIP;
						}
					}
				curr = surr;
			}
		}
		// U+202B replaces each tatweel, and the Arabic comma, question mark and semicolon become
		// ASCII ',', '?' and ';'.
		return String.valueOf(Txt).replace(SOZUX_HARIPI, ZERO_SPACE).replace(UIGHUR_PAX, ENGILISH_PAX)
				.replace(UG_SUAL, EN_SUAL).replace(UG_QIKIT_PAX, EN_QIKIT_PAX);
	}
	
/**
 * In each STATE_2 row the AYRIM and BAX columns hold the same form, and so do AHIR and OTTURA. For
 * those letters, the branch choice in reshap only matters between these two pairs.
 */
public class UighurHarip{		
		
		public int haripIndex = 0;
		public final char ugHarip_a = '\u0627';
		public final char ugHarip_l = '\u0644';
		public final char[] lamState = {'ﻻ','ﻼ'};
		// letter, then forms at AYRIM/AHIR/BAX/OTTURA indexes, then join state
		public final char[][] ugHarip = {
			{'ئ', 'ﺋ', 'ﺌ', 'ﺋ', 'ﺌ', STATE_4},
			{'ا', 'ﺍ', 'ﺎ', 'ﺍ', 'ﺎ', STATE_2},
			{'\u06d5', '\ufee9', '\ufeea', '\ufee9', '\ufeea', STATE_2},
			{'ب', 'ﺏ', 'ﺐ', 'ﺑ', 'ﺒ', STATE_4},
			{'پ', 'ﭖ', 'ﭗ', 'ﭘ', 'ﭙ', STATE_4},
			{'ت', 'ﺕ', 'ﺖ', 'ﺗ', 'ﺘ', STATE_4},
			{'ج', 'ﺝ', 'ﺞ', 'ﺟ', 'ﺠ', STATE_4},
			{'چ', 'ﭺ', 'ﭻ', 'ﭼ', 'ﭽ', STATE_4},
			{'خ', 'ﺥ', 'ﺦ', 'ﺧ', 'ﺨ', STATE_4},
			{'د', 'ﺩ', 'ﺪ', 'ﺩ', 'ﺪ', STATE_2},
			{'ر', 'ﺭ', 'ﺮ', 'ﺭ', 'ﺮ', STATE_2},
			{'ز', 'ﺯ', 'ﺰ', 'ﺯ', 'ﺰ', STATE_2},
			{'ژ', 'ﮊ', 'ﮋ', 'ﮊ', 'ﮋ', STATE_2},
			{'س', 'ﺱ', 'ﺲ', 'ﺳ', 'ﺴ', STATE_4},
			{'ش', 'ﺵ', 'ﺶ', 'ﺷ', 'ﺸ', STATE_4},
			{'غ', 'ﻍ', 'ﻎ', 'ﻏ', 'ﻐ', STATE_4},
			{'ف', 'ﻑ', 'ﻒ', 'ﻓ', 'ﻔ', STATE_4},
			{'ق', 'ﻕ', 'ﻖ', 'ﻗ', 'ﻘ', STATE_4},
			{'ك', 'ﻙ', 'ﻚ', 'ﻛ', 'ﻜ', STATE_4},
			{'\u06af', '\ufb92', '\ufb93', '\ufb94', '\ufb95', STATE_4},
			{'ڭ', 'ﯓ', 'ﯔ', 'ﯕ', 'ﯖ', STATE_4},
			{'ل', 'ﻝ', 'ﻞ', 'ﻟ', 'ﻠ', STATE_4},
			{'م', 'ﻡ', 'ﻢ', 'ﻣ', 'ﻤ', STATE_4},
			{'ن', 'ﻥ', 'ﻦ', 'ﻧ', 'ﻨ', STATE_4},
			{'ھ', 'ﮪ', 'ﮫ', 'ﮬ', 'ﮭ', STATE_4},
			{'و', 'ﻭ', 'ﻮ', 'ﻭ', 'ﻮ', STATE_2},
			{'\u06c7', '\ufbd7', '\ufbd8', '\ufbd7', '\ufbd8', STATE_2},
			{'\u06c6', '\ufbd9', '\ufbda', '\ufbd9', '\ufbda', STATE_2},
			{'\u06c8', '\ufbdb', '\ufbdc', '\ufbdb', '\ufbdc', STATE_2},
			{'ۋ', 'ﯞ', 'ﯟ', 'ﯞ', 'ﯟ', STATE_2},
			{'\u06d0', '\ufbe4', '\ufbe5', '\ufbe6', '\ufbe7', STATE_4},
			{'\u0649', '\ufeef', '\ufef0', '\ufbe8', '\ufbe9', STATE_4},
			{'ي', 'ﻱ', 'ﻲ', 'ﻳ', 'ﻴ', STATE_4},
			{'ع', 'ﻉ', 'ﻊ', 'ﻋ', 'ﻌ', STATE_4},
			{'\u0674', '\ufe80', '\ufe89', '\ufe8a', '\ufe80', STATE_4},
			{'ح', 'ﺡ', 'ﺢ', 'ﺣ', 'ﺤ', STATE_4},
			{'\u06c5', '\ufbe0', '\ufbe1', '\ufbe0', '\ufbe1', STATE_2},
			{'\u06c9', '\ufbe2', '\ufbe3', '\ufbe2', '\ufbe3', STATE_2}
		};
	/**
	 * Scans the 38 rows by column 0. A match copies columns 0–4 into curr_harip and column 5 into
	 * charState. A miss returns a fresh record with isUighur_harip false.
	 */
	public HaripInf isUighur_harip(char chr){
		HaripInf haripInf = new HaripInf();
		for(int i =0; i< 38; ++i)
		{
			if(ugHarip[i][0]==chr){
				haripInf.haripIndex = i;
				haripInf.isUighur_harip = true;
				haripInf.isLam = (chr == 'ل')?true:false;
				haripInf.isAa = (chr == 'ا')?true:false;
				for(int j=0; j<5;++j)
					haripInf.curr_harip[j] = ugHarip[i][j]; 
				haripInf.charState = ugHarip[i][5];
				break;
			}
		}
		return haripInf;
	};
	
	/**
	 * state picks the column: 0 for the plain letter, 1–4 for a form, 5 for the join state.
	 */
	public char getSourceChar(int ind_String, int state){
		return ugHarip[ind_String][state];
	}
	
	/**
	 * Sets isLam when the search of lamState returns an index above zero. Otherwise it sets
	 * charState from each row whose search returns above zero. The form array and isUighur_harip
	 * stay at their defaults.
	 */
	public HaripInf isDeshapeHarip(char chr){
		HaripInf haripInf = new HaripInf();
		if(Arrays.binarySearch(lamState, chr) > 0){
			haripInf.isLam = true;
		}else{
			for(int i =0; i< 38; ++i){
				if(Arrays.binarySearch(ugHarip[i], chr) > 0){
					haripInf.charState = ugHarip[i][5];
				}
			}			
		}
		return haripInf;
	};
}

	public String deShape(String text){
		
		return null;
	}
}
