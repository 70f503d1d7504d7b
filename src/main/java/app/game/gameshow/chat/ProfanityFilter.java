/*
 * Decides whether a chat text contains profanity, using three lists loaded lazily from raw
 * resources into static fields on first use, with extra entries taken from app parameters. The
 * whole trimmed message is first compared with the sentence list, then each whitespace-separated
 * token with the two word lists, and last every substring up to the longest listed word with the
 * bad-word map. In that last step a match is excused if the text contains one of that word's
 * innocent words. The lists then stay in memory for the process, and each is reloaded only while
 * it is empty.
 */
package app.game.gameshow.chat;

import android.text.TextUtils;

import com.draviria.joyride.JoyrideApplication;
import com.draviria.joyride.R;
import com.draviria.joyride.models.AppParamModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.support.AppUtils;

public class ProfanityFilter {

    /**
     * Maps each lowercased bad word to the innocent words that excuse a substring match, taken
     * from the part after the first comma and split on underscores.
     */
    public static Map<String, String[]> badWords = new HashMap<>();
    public static Set<String> exactMatchWords = new HashSet<>();
    public static Set<String> exactMatchSentences = new HashSet<>();
    /**
     * Length of the longest bad word read from the resource file; it bounds substring lengths in
     * the final scan, and words added from app parameters do not raise it.
     */
    public static int maxWordLength = 0;

    public static boolean containsProfanity(String inputString) {

        // Get the list of bad words from different file
        if (badWords.isEmpty() || exactMatchWords.isEmpty() || exactMatchSentences.isEmpty()) {

            // List of bad Words
            if (badWords.isEmpty()) {
                // Each list loads only while it is empty, so a resource that yields no entries is
                // read again on every call.
                InputStream is = null;
                InputStreamReader isReader = null;
                BufferedReader reader = null;
                try {
                    is = JoyrideApplication.instance.getResources().openRawResource(R.raw.containing_bad_words);
                    isReader = new InputStreamReader(is);
                    reader = new BufferedReader(isReader);

                    String line;
                    while ((line = reader.readLine()) != null) {
                        try {
                            // A line "word,abc_def" gives bad word "word" with innocent words
                            // "abc" and "def"; lines starting with five dashes are skipped as
                            // separators.
                            String[] parts = line.split(",");
                            if (parts.length == 0)
                                continue;
                            String badWord = parts[0];
                            if (badWord.startsWith("-----"))
                                continue;
                            if (badWord.length() > maxWordLength) {
                                maxWordLength = badWord.length();
                            }
                            String[] potentialInnocentWords;
                            if (parts.length > 1) {
                                potentialInnocentWords = parts[1].split("_");
                            } else {
                                potentialInnocentWords = new String[0];
                            }
                            badWords.put(badWord.toLowerCase(), potentialInnocentWords);
                        } catch (Exception e) {
                            // ignore
                        }
                    }

                    // Extra words come from the comma-separated profane_words parameter, are
                    // skipped if already listed, and get no innocent words. On a first load
                    // exactMatchWords is filled only after this, so that check finds no entries
                    // yet.
                    String extraWordsString = AppParamModel.getInstance().getStringValue("profane_words", "");
                    String extraWords[] = TextUtils.split(extraWordsString, ",");
                    String potentialInnocentWords[] = new String[0];
                    for (String extraWord : extraWords) {
                        if (!extraWord.isEmpty() && !badWords.containsKey(extraWord.toLowerCase()) && !exactMatchWords.contains(extraWord.toLowerCase())) {
                            badWords.put(extraWord.toLowerCase(), potentialInnocentWords);
                        }
                    }


                } catch (IOException e) {
                    // ignore
                } finally {
                    // Each stream is closed in finally so the resource is released even when
                    // reading fails; close errors are ignored.
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (isReader != null) {
                            isReader.close();
                        }
                        if (reader != null) {
                            reader.close();
                        }
                    } catch (IOException e) {
                        // ignore
                    }
                }
            }

            // List of exactMatchWords
            if (exactMatchWords.isEmpty()) {
                InputStream is = null;
                InputStreamReader isReader = null;
                BufferedReader reader = null;
                try {
                    is = JoyrideApplication.instance.getResources().openRawResource(R.raw.exact_match_bad_words);
                    isReader = new InputStreamReader(is);
                    reader = new BufferedReader(isReader);

                    String line;
                    while ((line = reader.readLine()) != null) {
                        try {
                            // Exact-match words are one per line and stored lowercased; blank and
                            // dashed lines are skipped.
                            if (line.equals(""))
                                continue;
                            if (line.startsWith("-----"))
                                continue;
                            exactMatchWords.add(line.toLowerCase());
                        } catch (Exception e) {
                            // ignore
                        }
                    }
                } catch (IOException e) {
                    // ignore
                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (isReader != null) {
                            isReader.close();
                        }
                        if (reader != null) {
                            reader.close();
                        }
                    } catch (IOException e) {
                        // ignore
                    }
                }
            }

            // List of exactMatchSentences
            if (exactMatchSentences.isEmpty()) {
                InputStream is = null;
                InputStreamReader isReader = null;
                BufferedReader reader = null;
                try {
                    is = JoyrideApplication.instance.getResources().openRawResource(R.raw.exact_match_bad_sentences);
                    isReader = new InputStreamReader(is);
                    reader = new BufferedReader(isReader);

                    String line;
                    while ((line = reader.readLine()) != null) {
                        try {
                            if (line.equals(""))
                                continue;
                            if (line.startsWith("-----"))
                                continue;
                            exactMatchSentences.add(line.toLowerCase());
                        } catch (Exception e) {
                            // ignore
                        }
                    }

                    // Extra sentences from the profane_sentences parameter are lowercased and
                    // added unless any of the three lists already has them.
                    String extraSentencesString = AppParamModel.getInstance().getStringValue("profane_sentences", "");
                    String extraSentences[] = TextUtils.split(extraSentencesString, ",");
                    for (String extraSentence : extraSentences) {
                        extraSentence = extraSentence.toLowerCase();
                        if (!extraSentence.isEmpty() && !exactMatchSentences.contains(extraSentence) && !exactMatchWords.contains(extraSentence) && !badWords.containsKey(extraSentence)) {
                            exactMatchSentences.add(extraSentence);
                        }
                    }

                } catch (IOException e) {
                    // ignore
                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (isReader != null) {
                            isReader.close();
                        }
                        if (reader != null) {
                            reader.close();
                        }
                    } catch (IOException e) {
                        // ignore
                    }
                }

            }


        }


        // Collects what matched; it stays null only for null input, and any entry means profanity.
        ArrayList<String> messageIdsToDelete = null;
        if(inputString != null) {
            messageIdsToDelete = new ArrayList<String>();
            // Lowercasing matches the lowercased lists; the sentence check uses the trimmed text,
            // while the substring scan uses it untrimmed.
            inputString = inputString.toLowerCase();

            // Only the whole trimmed message is compared, so a listed sentence inside a longer
            // message is not caught by this step.
            if (exactMatchSentences.contains(inputString.trim())) {
                messageIdsToDelete.add(inputString);
            } else {
                //Split the string
                String stringTokens[] = inputString.trim().split("\\s+");
                boolean profaneWordFound = false;
                for (String token : stringTokens) {
                    if (exactMatchWords.contains(token) || badWords.containsKey(token)) {
                        profaneWordFound = true;
                        messageIdsToDelete.add(token);
                        break;
                    }
                }

                if (!profaneWordFound) {
                    // Tries every start position: for "abcd" with maxWordLength 2 it checks a, ab,
                    // b, bc, c, cd, d, so bad words inside longer words or spanning spaces are
                    // found.
                    outerloop:
                    for (int start = 0; start < inputString.length(); start++) {
                        // Substring lengths run from 1 to maxWordLength: with maxWordLength 6,
                        // lengths 1–6 are tried at each start position.
                        for (int wordLen = 1; wordLen < (inputString.length() + 1) - start && wordLen <= maxWordLength; wordLen++) {
                            String word = inputString.substring(start, start + wordLen);

                            if (badWords.containsKey(word)) {
                                String[] potentialInnocentWords = badWords.get(word);
                                // a match is allowed when the text contains one of its innocent words
                                boolean allowedBecauseOfInnocentWordMatch = false;
                                // Innocent words are looked for anywhere in the whole text, not
                                // only around the match: if "xy" lists "xyz" and the text contains
                                // "xyz" somewhere, every "xy" in that text is excused.
                                for (int i = 0; i < potentialInnocentWords.length; i++) {
                                    String potentialInnocentWord = potentialInnocentWords[i];
                                    if (inputString.contains(potentialInnocentWord)) {
                                        allowedBecauseOfInnocentWordMatch = true;
                                        break;
                                    }
                                }
                                if (allowedBecauseOfInnocentWordMatch == false) {
                                    //found profane word
                                    messageIdsToDelete.add(word);
                                    // The first substring that is not excused ends the whole scan.
                                    break outerloop;
                                }
                            }
                        }
                    }
                }
            }
        }
        // True exactly when something was collected.
        if(messageIdsToDelete == null || messageIdsToDelete.size() <= 0){
            return false;
        }else {
            AppUtils.isNeverEnabled();
            return true;
        }
    }
}
