/*
 * Converts a string of Uighur letters into Arabic presentation-form code points, with U+202B (the
 * Unicode right-to-left embedding control) placed in front. Each character is judged by its two
 * neighbours: is the previous character in a 22-letter joining set, and is the next one of the 33
 * table letters? A switch on the character's position in that table then appends the matching
 * form. Characters outside the table pass through as they are. A final chain of replacements fuses
 * lam-alef pairs into single ligature characters and rewrites or drops some punctuation and
 * tatweel.
 */
package cn.dalmevo.reader.Utils;

public class UighurEx {
	
	public static String reshape(String str) {
		// A null input returns a fixed preset string instead of being shaped.
		if(str==null) return "\ufea7\ufe8e\ufe97\ufe8e\ufedf\ufbe9\ufed6 \ufedb\ufbdc\ufead\ufbdb\ufedf\ufeaa\ufeef";
		// For an input of length 0 or 1, charAt(1) throws StringIndexOutOfBoundsException, which
		// is caught and printed, and shaping then continues. An empty input skips the loop and
		// returns just the prefix.
		try {
			// probes the second character only; the result is not used
			Integer.valueOf("\u067e\u0648\u06ad\u06c7\u064a\u062a\u0631\u06d0\u06cb\u0686\u0644\u0643\u06c6\u0642\u062c\u0649\u062e\u06d5\u06af\u0627\u0641\u062f\u0698\u0633\u06be\u0626\u0645\u0646\u0628\u06c8\u063a\u0634\u0632".indexOf(str.charAt(1)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String uighurprefix = "\u202B";
		String fstr = uighurprefix;

		Boolean isinitial = true;
		Boolean isisolated = true;

		// Both flags are worked out again for every character from its neighbours alone. Forms
		// already appended for earlier characters are never revisited.
		for(int i = 0; i<str.length(); ++i){
			// isinitial ends true only when a previous character exists and is in the 22-letter
			// joining set. That set leaves out ا, د, ر, ز, ژ, و, ۇ, ۆ, ۈ, ۋ and ە, so a letter
			// that follows any of these gets isinitial false.
			isinitial = true;
			// isisolated ends true only when a next character exists and is one of the 33 table
			// letters. A space, digit or any other character after the current one makes it false.
			isisolated = true;

			// previous letter joins to this one
			if(i==0)
				isinitial = false;
			else if("\u067e\u06ad\u064a\u062a\u06d0\u0686\u0644\u0643\u0642\u062c\u0649\u062e\u06af\u0641\u0633\u06be\u0626\u0645\u0646\u0628\u063a\u0634".indexOf(str.charAt(i-1))<0)
				isinitial = false;

			// next letter is a Uighur letter
			if(i==str.length()-1)
				isisolated = false;
			else if("\u067e\u0648\u06ad\u06c7\u064a\u062a\u0631\u06d0\u06cb\u0686\u0644\u0643\u06c6\u0642\u062c\u0649\u062e\u06d5\u06af\u0627\u0641\u062f\u0698\u0633\u06be\u0626\u0645\u0646\u0628\u06c8\u063a\u0634\u0632".indexOf(str.charAt(i+1))<0)
				isisolated = false;

			// pick the presentation form of the current letter
			switch ("\u067e\u0648\u06ad\u06c7\u064a\u062a\u0631\u06d0\u06cb\u0686\u0644\u0643\u06c6\u0642\u062c\u0649\u062e\u06d5\u06af\u0627\u0641\u062f\u0698\u0633\u06be\u0626\u0645\u0646\u0628\u06c8\u063a\u0634\u0632".indexOf(str.charAt(i))+1) {
			// The 22 cases whose letters are in the joining set each choose among four forms using
			// both flags. The other 11 cases (2, 4, 7, 9, 13, 18, 20, 22, 23, 30, 33) choose
			// between two forms using isinitial alone.
			case 1://پ
				if (isinitial)
				{
					if (isisolated)
						fstr += "\ufb59";
					else
						fstr += "\ufb57";
				}else{
					if (isisolated)
						fstr += "\ufb58";
					else
						fstr += "\ufb56";
				}
				break;
			case 2://و
				if (isinitial)
					fstr += "\ufeee";
				else
					fstr += "\ufeed";
				break;
			case 3://ڭ
				if (isinitial)
				{
					if (isisolated)
						fstr += "\ufbd6";
					else
						fstr += "\ufbd4";
				}else{
					if (isisolated)
						fstr += "\ufbd5";
					else
						fstr += "\ufbd3";
				}
				break;
			case 4://ۇ
				if (isinitial)
					fstr += "\ufbd8";
				else
					fstr += "\ufbd7";
				break;
			case 5://ي
				if (isinitial)
				{
					if (isisolated)
						fstr += "\ufef4";
					else
						fstr += "\ufef2";
				}else{
					if (isisolated)
						fstr += "\ufef3";
					else
						fstr += "\ufef1";
				}
				break;
			case 6://ت
				if (isinitial)
				{
					if (isisolated)
						fstr += "\ufe98";
					else
						fstr += "\ufe96";
				}else{
					if (isisolated)
						fstr += "\ufe97";
					else
						fstr += "\ufe95";
				}
				break;
			case 7://ر
				if (isinitial)
					fstr += "\ufeae";
				else
					fstr += "\ufead";
				break;
			case 8://ې
				if (isinitial)
				{
					if (isisolated)
						fstr += "\ufbe7";
					else
						fstr += "\ufbe5";
				}else{
					if (isisolated)
						fstr += "\ufbe6";
					else
						fstr += "\ufbe4";
				}
				break;
			case 9://ۋ
				if (isinitial)
					fstr += "\ufbdf";
				else
					fstr += "\ufbde";
				break;
			case 10://چ
				if (isinitial)
				{
					if (isisolated)
						fstr += "\ufb7d";
					else
						fstr += "\ufb7b";
				}else{
					if (isisolated)
						fstr += "\ufb7c";
					else
						fstr += "\ufb7a";
				}
				break;
			case 11://ل
				if (isinitial)
				{
					if (isisolated)
						fstr += "\ufee0";
					else
						fstr += "\ufede";
				}else{
					if (isisolated)
						fstr += "\ufedf";
					else
						fstr += "\ufedd";
				}
				break;
			case 12://ك
				if (isinitial)
				{
					if (isisolated)
						fstr += "\ufedc";
					else
						fstr += "\ufeda";
				}else{
					if (isisolated)
						fstr += "\ufedb";
					else
						fstr += "\ufed9";
				}
				break;
			case 13://ۆ
				if (isinitial)
					fstr += "\ufbda";
				else
					fstr += "\ufbd9";
				break;
			case 14://ق
				if (isinitial)
				{
					if (isisolated)
						fstr += "\ufed8";
					else
						fstr += "\ufed6";
				}else{
					if (isisolated)
						fstr += "\ufed7";
					else
						fstr += "\ufed5";
				}
				break;
			case 15://ج
				if (isinitial)
				{
					if (isisolated)
						fstr += "\ufea0";
					else
						fstr += "\ufe9e";
				}else{
					if (isisolated)
						fstr += "\ufe9f";
					else
						fstr += "\ufe9d";
				}
				break;
			case 16://ى
				if (isinitial)
				{
					if (isisolated)
						fstr += "\ufbe9";
					else
						fstr += "\ufef0";
				}else{
					if (isisolated)
						fstr += "\ufbe8";
					else
						fstr += "\ufeef";
				}
				break;
			case 17://خ
				if (isinitial)
				{
					if (isisolated)
						fstr += "\ufea8";
					else
						fstr += "\ufea6";
				}else{
					if (isisolated)
						fstr += "\ufea7";
					else
						fstr += "\ufea5";
				}
				break;
			case 18://ە
				if (isinitial)
					fstr += "\ufeea";
				else
					fstr += "\ufee9";
				break;
			case 19://گ
				if (isinitial)
				{
					if (isisolated)
						fstr += "\ufb95";
					else
						fstr += "\ufb93";
				}else{
					if (isisolated)
						fstr += "\ufb94";
					else
						fstr += "\ufb92";
				}
				break;
			case 20://ا
				if (isinitial)
					fstr += "\ufe8e";
				else
					fstr += "\ufe8d";
				break;
			case 21://ف
				if (isinitial)
				{
					if (isisolated)
						fstr += "\ufed4";
					else
						fstr += "\ufed2";
				}else{
					if (isisolated)
						fstr += "\ufed3";
					else
						fstr += "\ufed1";
				}
				break;
			case 22://د
				if (isinitial)
					fstr += "\ufeaa";
				else
					fstr += "\ufea9";
				break;
			case 23://ژ
				if (isinitial)
					fstr += "\ufb8b";
				else
					fstr += "\ufb8a";
				break;
			case 24://س
				if (isinitial)
				{
					if (isisolated)
						fstr += "\ufeb4";
					else
						fstr += "\ufeb2";
				}else{
					if (isisolated)
						fstr += "\ufeb3";
					else
						fstr += "\ufeb1";
				}
				break;
			case 25://ھ
				if (isinitial)
				{
					if (isisolated)
						fstr += "\ufbad";
					else
						fstr += "\ufbab";
				}else{
					if (isisolated)
						fstr += "\ufbac";
					else
						fstr += "\ufbaa";
				}
				break;
			case 26://ئ
				if (isinitial)
				{
					if (isisolated)
						fstr += "\ufe8c";
					else
						fstr += "\ufe8a";
				}else{
					if (isisolated)
						fstr += "\ufe8b";
					else
						fstr += "\ufe89";
				}
				break;
			case 27://م
				if (isinitial)
				{
					if (isisolated)
						fstr += "\ufee4";
					else
						fstr += "\ufee2";
				}else{
					if (isisolated)
						fstr += "\ufee3";
					else
						fstr += "\ufee1";
				}
				break;
			case 28://ن
				if (isinitial)
				{
					if (isisolated)
						fstr += "\ufee8";
					else
						fstr += "\ufee6";
				}else{
					if (isisolated)
						fstr += "\ufee7";
					else
						fstr += "\ufee5";
				}
				break;
			case 29://ب
				if (isinitial)
				{
					if (isisolated)
						fstr += "\ufe92";
					else
						fstr += "\ufe90";
				}else{
					if (isisolated)
						fstr += "\ufe91";
					else
						fstr += "\ufe8f";
				}
				break;
			case 30://ۈ
				if (isinitial)
					fstr += "\ufbdc";
				else
					fstr += "\ufbdb";
				break;
			case 31://غ
				if (isinitial)
				{
					if (isisolated)
						fstr += "\ufed0";
					else
						fstr += "\ufece";
				}else{
					if (isisolated)
						fstr += "\ufecf";
					else
						fstr += "\ufecd";
				}
				break;
			case 32://ش
				if (isinitial)
				{
					if (isisolated)
						fstr += "\ufeb8";
					else
						fstr += "\ufeb6";
				}else{
					if (isisolated)
						fstr += "\ufeb7";
					else
						fstr += "\ufeb5";
				}
				break;
			case 33://ز
				if (isinitial)
					fstr += "\ufeb0";
				else
					fstr += "\ufeaf";
				break;
			default:
				// A character not in the table is appended unchanged. This assignment also adds
				// another U+202B to the front of the whole result, so "ب ب" ends up with the
				// prefix twice at its start.
				fstr = uighurprefix + fstr+str.charAt(i);
				break;
			}
		}

		String ne = fstr.replace("...", " ").replaceAll("\ufee0\ufe8e", "\ufefc").replaceAll("\ufedf\ufe8e", "\ufefb")
				.replace("\u060c", " ").replace("\u061b", " ").replace("\u061f", ".")
				.replace("\u00bb", "\u00bb").replace("\u00bb", "\u00bb").replace("\u0640\u0640\u0640\u0640\u0640", "")
				.replace("\ufbd1", "").replace("\ufbd2 ","").replace("\u0640", "").replace("-", "-");
		
		return ne;
	}
}
