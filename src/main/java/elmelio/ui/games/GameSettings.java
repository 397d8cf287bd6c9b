/*
 * Persists game options, saved-game state, ad timing, chat controls, skin choice, statistics,
 * avatars and the player's online profile as key/value entries in the inherited Preferences store,
 * and every setter commits its edit at once. Getters fall back to defaults when a key is absent,
 * and many of those defaults come from public fields that callers may change before the first
 * read. Statistics, avatars and the profile are parsed on first use into static caches shared by
 * all instances, and the save or change methods write those objects back. The multiplayer mode
 * lives only in two static in-memory flags, which the setters keep from both being true. The
 * constructor loads the profile and sets its VIP flag from isVIP().
 */
package elmelio.ui.games;

import android.app.Activity;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import elmelio.games.board.FigureColor;
import elmelio.games.board.PersonalOnlineInfo;
import elmelio.games.board.StatsData;
import elmelio.ui.AppSettings;
import elmelio.utility.BitmapUtils;
import elmelio.utility.DateTime;
import elmelio.utility.Encryption;
import elmelio.utility.StringUtils;

/**
 * Relies on AppSettings for the Preferences store and for isVIP and unlockApp; the public Use and
 * Default fields are plain settings that callers assign, and the getters below read some of them
 * as fallbacks.
 */
public class GameSettings extends AppSettings {
    /**
     * Static and read only as the fallback in getQuickMoves, so a change takes effect for every
     * instance but only while QuickMovesKey has never been written.
     */
    public static boolean DefaultQuickMoves = false;

    public static boolean UseQuickMoves = false;

    public static boolean UseFlipBoardHorizontally = false;

    public static boolean UseForceJumps = false;

    public static boolean UseMaxCapturing = false;

    public static boolean horizontalMode = false;

    public static boolean UseDisablingUndoMove = false;
    public static boolean DefaultEnableUndo = true;

    /**
     * These two flags are never persisted and reset when the process restarts; setIsBTMultiplayer,
     * setIsOnlineMultiplayer and setIsSinglePlayer each clear the other flag, so at most one is
     * true.
     */
    private static boolean isBTMultiplayer = false;
    private static boolean isOnlineMultiplayer = false;

    public static boolean ShowBoardFrameByDefault = true;

    public static boolean IsFreshGameStarted = true;

    /**
     * Static cache that stays null until getStats or resetStats fills it; saveStats writes nothing
     * while it is null.
     */
    private static StatsData statsData = null;

    /**
     * Decoded once from Preferences by getCustomAvatar and shared by all instances;
     * changeCustomAvatar replaces it.
     */
    private static Bitmap myCustomAvatar = null;

    public static boolean UseGooglePlusAvatar = false;
    private static Bitmap myGooglePlusAvatar = null;

    /**
     * Both caches are static, so every GameSettings instance sees the same profile objects; after
     * restoreMyInfo the two fields can point to one object.
     */
    private static PersonalOnlineInfo myInfoBackup = null;
    private static PersonalOnlineInfo myInfo = null;

    public static boolean DefaultLongMoves = true;

    /**
     * Random-algorithm indices run from 0 to MaxRandom; getNextRandom wraps past MaxRandom back to
     * 0.
     */
    public static int DefaultRandom = 0;
    public static int MaxRandom = 3;

    public static boolean UseRandomAlgorithm = false;

    /**
     * Key strings are the stored names, so changing any value orphans data already saved under it;
     * several differ from their field names, such as "MyCheckersAreWhites" and
     * "ExtentedSavedGameHistory", and must stay as they are.
     */
    private final String QuickMovesKey = "QuickMovesKey";

    private final String FlipBoardHorizontallyKey = "FlipBoardHorizontally";

    private final String ForceJumpsKey = "ForceJumps";

    private final String MaxCapturingKey = "MaxCapturingKey";

    public boolean UseParentalControlPsw = false;
    private final String ParentalControlPswKey = "ParentalControlPsw";

    public boolean UseBluetooth = false;

    public boolean UseOnline = false;

    private final String AutologinKey = "AutologinKey";

    private final String IsChatCensedKey = "IsChatCensedKey";
    private final String IsChatEnabledKey = "IsChatEnabledKey";

    private final String ChatBlackListKey = "ChatBlackListKey";

    private final String ignorePlayersFromBlackListKey = "ignorePlayersFromBlackList";

    private final String IsFullAdShownTodayKey = "IsFullAdShownTodayKey";
    private final String IsFullAdShownNowKey = "IsFullAdShownNowKey";

    private final String AdClickKey = "AdClickKey";
    private final String AdClickTimeKey = "AdClickTimeKey";
    private final String AdClickCountKey = "AdClickCountKey";

    public boolean UseHint = false;
    private final String EnableHintKey = "EnableHintKey";

    public boolean UseMarkLastMove = false;
    private final String UseMarkLastMoveKey = "UseMarkLastMove";

    public boolean UseShowAttackedPieces = false;
    public boolean DefaultShowAttackedPieces = false;
    private final String UseShowAttackedPiecesKey = "UseShowAttackedPiecesKey";

    private final String DisableUndoMoveKey = "DisableUndoMove";

    private final String IsSinglePlayerKey = "IsSinglePlayer";
    private final String SavedGameIsSinglePlayerKey = "SavedGameIsSinglePlayer";

    private final String DifficultyAutoDetectKey = "DifficultyAutoDetect";

    /**
     * getStats and resetStats size statistics by this range, giving 7 - 1 + 1 = 7 slots;
     * getDifficultyValue and setDifficultyValue do not clamp to it.
     */
    public int MinDifficultyValue = 1;
    public int MaxDifficultyValue = 7;
    public int DefaultDifficultyValue = 3;
    private final String DifficultyValueKey = "DifficultyValue";

    private final String SavedBoardSizeValueKey = "SavedBoardSizeValue";
    private final String BoardSizeValueKey = "BoardSizeValue";
    public boolean UseBoardSize = false;
    /**
     * Board sizes span 0 to 3 with a default of 0, while getSavedBoardSizeValue falls back to 1
     * instead.
     */
    public int MinBoardSize = 0;
    public int DefaultBoardSize = 0;
    public int MaxBoardSize = 3;

    private final String ShowBoardFrameKey = "ShowBoardFrame";
    public boolean UseBoardFrameHiding = false;

    private final String HighlightCellsKey = "HighlightCells";
    public boolean UseCells = true;

    private final String HighlightHomeKey = "HighlightHome";
    public boolean UseCellsHome = false;

    private final String SavedGameDifficultyKey = "SavedGameDifficulty";

    private final String SavedGameWhitePlayerDurationKey = "SavedGameWhitePlayerDuration";
    private final String SavedGameBlackPlayerDurationKey = "SavedGameBlackPlayerDuration";

    private final String SavedGameDiceWhiteHistoryKey = "SavedGameDiceWhiteHistoryKey";
    private final String SavedGameDiceBlackHistoryKey = "SavedGameDiceBlackHistoryKey";
    private final String SavedGameDiceDataKey = "SavedGameDiceData";

    private final String SavedGameBoardDataKey = "SavedGameBoardData";

    private final String SavedGameHistoryKey = "ExtentedSavedGameHistory";

    private final String SavedGameBeginWhitesKey = "SavedGameBeginWhites";
    private final String SavedGameMyFiguresAreWhitesKey = "SavedGameMyCheckersAreWhites";

    private final String SavedIsFreshGameKey = "SavedIsFreshGame";

    private final String MyFiguresAreWhitesKey = "MyCheckersAreWhites";

    protected int whiteFigureResID = 0;
    protected int blackFigureResID = 0;

    protected int whiteFigureDescriptionID = 0;
    protected int blackFigureDescriptionID = 0;

    public boolean IsNewGameDialogEnabled = false;

    public boolean IsSkinEnabled = false;
    public int defaultSkin = 1; // 1-based index of the default skin in Skins
    /**
     * Skins are stored and chosen by 1-based index in ChosenSkinKey, so list order decides which
     * index picks which skin.
     */
    public List<BoardSkin> Skins = new ArrayList<BoardSkin>();
    private final String ChosenSkinKey = "ChosenSkin";

    public boolean UseStatsTime = false;
    public boolean UseStatsDraw = true;
    private final String StatsKey = "StatsData";

    private final String ShowCustomAvatarKey = "ShowCustomAvatarKey";
    private final String ShowGooglePlusAvatarKey = "ShowGooglePlusAvatarKey";

    public boolean UseDoublingCube = false;
    private final String DoublingCubeKey = "DoublingCubeKey";

    public boolean UseBoardNumbers = false;
    private final String BoardNumbersKey = "BoardNumbersKey";

    public boolean UseShowBiggerFigures = false;
    public boolean DefaultShowBiggerFigures = true;
    private final String ShowBiggerFiguresKey = "ShowBiggerFigures";

    public boolean UseAutoDice = false;
    private final String AutoDiceKey = "AutoDiceKey";

    public boolean UseCoins = false;

    public boolean UseLongMoves = false;
    private final String LongMovesKey = "LongMovesKey";

    private final String RandomAlgorithmKey = "RandomAlgorithmKey";

    /**
     * The getMyInfo call loads and caches the shared profile, so its VIP flag is set from isVIP()
     * before any caller reads it.
     */
    public GameSettings(Activity context) {
        super(context);
        getMyInfo().VIP = isVIP();
    }

    /**
     * Sets VIP on the cached profile only; the flag reaches Preferences when saveMyInfo or
     * changeMyInfo runs later.
     */
    @Override
    public void unlockApp() {
        super.unlockApp();
        getMyInfo().VIP = true;
    }

    public boolean getQuickMoves() {
        return Preferences.getBoolean(QuickMovesKey, DefaultQuickMoves);
    }

    public void setQuickMoves(boolean value) {
        Preferences.edit().putBoolean(QuickMovesKey, value).commit();
    }

    public boolean getFlipBoardHorizontally() {
        return Preferences.getBoolean(FlipBoardHorizontallyKey, false);
    }

    public void setFlipBoardHorizontally(boolean value) {
        Preferences.edit().putBoolean(FlipBoardHorizontallyKey, value).commit();
    }

    /**
     * Forced jumps and maximum capturing both default to on when nothing is stored, unlike
     * flipping, which defaults to off.
     */
    public boolean getForceJumps() {
        return Preferences.getBoolean(ForceJumpsKey, true);
    }

    public void setForceJumps(boolean value) {
        Preferences.edit().putBoolean(ForceJumpsKey, value).commit();
    }

    public boolean getMaxCapturing() {
        return Preferences.getBoolean(MaxCapturingKey, true);
    }

    public void setMaxCapturing(boolean value) {
        Preferences.edit().putBoolean(MaxCapturingKey, value).commit();
    }

    /**
     * Returns an empty string when no password has been stored.
     */
    public String getParentalControlPsw() {
        return Preferences.getString(ParentalControlPswKey, "");
    }

    public void setParentalControlPsw(String value) {
        Preferences.edit().putString(ParentalControlPswKey, value).commit();
    }

    public boolean getAutologin()
    {
        return Preferences.getBoolean(AutologinKey, false);
    }

    public void setAutologin(boolean value)
    {
        Preferences.edit().putBoolean(AutologinKey, value).commit();
    }

    /**
     * Reports every item as unlisted, whatever the input.
     */
    public boolean checkGlobalBlackList(String item) {
        return false;
    }

    public boolean isChatEnabled() {
        return Preferences.getBoolean(IsChatEnabledKey, true);
    }

    /**
     * Once isChatCensored is true this does nothing, and no method here clears the censored key,
     * so chat stays off after censorChat.
     */
    public void enableChat() {
        if (!isChatCensored()) {
            Preferences.edit().putBoolean(IsChatEnabledKey, true).commit();
        }
    }

    public void disableChat() {
        Preferences.edit().putBoolean(IsChatEnabledKey, false).commit();
    }

    /**
     * The censored flag is written before disabling, so a later enableChat call is blocked.
     */
    public void censorChat() {
        Preferences.edit().putBoolean(IsChatCensedKey, true).commit();
        disableChat();
    }

    public boolean isChatCensored() {
        return Preferences.getBoolean(IsChatCensedKey, false);
    }

    public boolean ignorePlayersFromBlackList() {
        return Preferences.getBoolean(ignorePlayersFromBlackListKey, false);
    }

    public void setIgnorePlayersFromBlackList(boolean ignore) {
        Preferences.edit().putBoolean(ignorePlayersFromBlackListKey, ignore).commit();
    }

    /**
     * A match is an exact, case-sensitive Set.contains on the stored set.
     */
    public boolean checkChatBlackList(String item) {
        Set<String> set = getChatBlackList();

        return set.contains(item);
    }

    /**
     * Returns the stored set itself or a new empty set when none exists; callers adding entries
     * should go through appendChatBlackList.
     */
    public Set<String> getChatBlackList() {
        return Preferences.getStringSet(ChatBlackListKey, new HashSet<String>());
    }

    /**
     * Replaces the whole stored list with the given set.
     */
    public void setChatBlackList(Set<String> set) {
        Preferences.edit().putStringSet(ChatBlackListKey, set).commit();
    }

    public void appendChatBlackList(String item) {
        // copy: the set returned by SharedPreferences must not be modified
        Set<String> set = new HashSet<String>(getChatBlackList());

        set.add(item);

        Preferences.edit().putStringSet(ChatBlackListKey, set).commit();
    }

    /**
     * Returns current ticks minus the ticks stored at the last full ad; before any ad the stored
     * value is 0, so the result equals the current tick count.
     */
    public long isFullAdShownBefore()
    {
        long val = Preferences.getLong(IsFullAdShownNowKey, 0);

        return DateTime.Now().getTicks() - val;
    }

    public boolean isFullAdShownToday()
    {
        // Reads the day stamp written by setIsFullAdShownToday and asks DateTime whether it falls
        // on today.
        long val = Preferences.getLong(IsFullAdShownTodayKey, 0);
        return new DateTime(val).isToday();
    }

    /**
     * Stores two stamps: today's day value for the per-day check and the exact current time for
     * the elapsed-time check in isFullAdShownBefore; they are committed separately.
     */
    public void setIsFullAdShownToday()
    {
        long today = DateTime.today().getTicks();
        long now = DateTime.Now().getTicks();
        Preferences.edit().putLong(IsFullAdShownTodayKey, today).commit();
        Preferences.edit().putLong(IsFullAdShownNowKey, now).commit();
    }

    /**
     * Same elapsed-time scheme as isFullAdShownBefore, but based on the exact click time written
     * by setAdClick.
     */
    public long isAdClickBefore()
    {
        long val = Preferences.getLong(AdClickTimeKey, 0);

        return DateTime.Now().getTicks() - val;
    }

    public boolean getIsAdClickToday()
    {
        long val = Preferences.getLong(AdClickKey, 0);
        return new DateTime(val).isToday();
    }

    /**
     * Writes the day stamp read by getIsAdClickToday, then the exact time read by isAdClickBefore.
     */
    public void setAdClick()
    {
        long val = DateTime.today().getTicks();
        Preferences.edit().putLong(AdClickKey, val).commit();

        val = DateTime.Now().getTicks();
        Preferences.edit().putLong(AdClickTimeKey, val).commit();
    }

    public int getAdClickCount() {
        return Preferences.getInt(AdClickCountKey, 0);
    }

    /**
     * The count only grows, since no method here resets it; each increment also stamps the click
     * day and time through setAdClick.
     */
    public void addAdClickCount() {
        int val = getAdClickCount();

        Preferences.edit().putInt(AdClickCountKey, val + 1).commit();

        setAdClick();
    }

    public boolean getEnableHint() {
        return Preferences.getBoolean(EnableHintKey, false);
    }

    public void setEnableHint(boolean value) {
        Preferences.edit().putBoolean(EnableHintKey, value).commit();
    }

    public boolean getMarkLastMove() {
        return Preferences.getBoolean(UseMarkLastMoveKey, true);
    }

    public void setMarkLastMove(boolean value) {
        Preferences.edit().putBoolean(UseMarkLastMoveKey, value).commit();
    }

    public boolean getShowAttackedPieces() {
        return Preferences.getBoolean(UseShowAttackedPiecesKey, DefaultShowAttackedPieces);
    }

    public void setShowAttackedPieces(boolean value) {
        Preferences.edit().putBoolean(UseShowAttackedPiecesKey, value).commit();
    }

    /**
     * The key holds the disabled state, inverted from the enable flag: with DefaultEnableUndo true
     * and nothing stored, this returns false and getEnableUndoMove returns true.
     */
    public boolean getDisableUndoMove() {
        return Preferences.getBoolean(DisableUndoMoveKey, !DefaultEnableUndo);
    }

    public boolean getEnableUndoMove() {
        return !Preferences.getBoolean(DisableUndoMoveKey, !DefaultEnableUndo);
    }

    /**
     * Stores the inverse, so setEnableUndoMove(false) writes true under DisableUndoMoveKey.
     */
    public void setEnableUndoMove(boolean value) {
        Preferences.edit().putBoolean(DisableUndoMoveKey, !value).commit();
    }

    public boolean getIsBTMultiplayer() {
        return isBTMultiplayer;
    }

    /**
     * Always clears the online flag, so passing false leaves both multiplayer flags off.
     */
    public void setIsBTMultiplayer(boolean value) {
        isBTMultiplayer = value;
        isOnlineMultiplayer = false;
    }

    public boolean getIsOnlineMultiplayer() {
        return isOnlineMultiplayer;
    }

    /**
     * Mirrors setIsBTMultiplayer: the Bluetooth flag is cleared whatever the value.
     */
    public void setIsOnlineMultiplayer(boolean value) {
        isOnlineMultiplayer = value;
        isBTMultiplayer = false;
    }

    public boolean getIsSinglePlayer() {
        return Preferences.getBoolean(IsSinglePlayerKey, true);
    }

    /**
     * Clears both in-memory multiplayer flags even when value is false, so any multiplayer mode
     * must be set after this call.
     */
    public void setIsSinglePlayer(boolean value) {
        Preferences.edit().putBoolean(IsSinglePlayerKey, value).commit();

        isOnlineMultiplayer = false;
        isBTMultiplayer = false;
    }

    /**
     * Kept under its own key, apart from IsSinglePlayerKey, so the current-session value and the
     * saved game's value change independently.
     */
    public boolean getSavedGameIsSinglePlayer() {
        return Preferences.getBoolean(SavedGameIsSinglePlayerKey, true);
    }

    public void setSavedGameIsSinglePlayer(boolean value) {
        Preferences.edit().putBoolean(SavedGameIsSinglePlayerKey, value).commit();
    }

    public boolean getDifficultyAutoDetect() {
        return Preferences.getBoolean(DifficultyAutoDetectKey, false);
    }

    public void setDifficultyAutoDetect(boolean value) {
        Preferences.edit().putBoolean(DifficultyAutoDetectKey, value).commit();
    }

    public int getDifficultyValue() {
        return Preferences.getInt(DifficultyValueKey, DefaultDifficultyValue);
    }

    public void setDifficultyValue(int value) {
        Preferences.edit().putInt(DifficultyValueKey, value).commit();
    }

    /**
     * Defaults to 1, not DefaultBoardSize, when no saved game has stored a size.
     */
    public int getSavedBoardSizeValue() {
        return Preferences.getInt(SavedBoardSizeValueKey, 1);
    }

    public void setSavedBoardSizeValue(int value) {
        Preferences.edit().putInt(SavedBoardSizeValueKey, value).commit();
    }

    public int getBoardSizeValue() {
        return Preferences.getInt(BoardSizeValueKey, DefaultBoardSize);
    }

    public void setBoardSizeValue(int value) {
        Preferences.edit().putInt(BoardSizeValueKey, value).commit();
    }

    public boolean getShowBoardFrame() {
        return Preferences.getBoolean(ShowBoardFrameKey, ShowBoardFrameByDefault);
    }

    public void setShowBoardFrame(boolean value) {
        Preferences.edit().putBoolean(ShowBoardFrameKey, value).commit();
    }

    public boolean getHighlightCells() {
        return Preferences.getBoolean(HighlightCellsKey, true);
    }

    public void setHighlightCells(boolean value) {
        Preferences.edit().putBoolean(HighlightCellsKey, value).commit();
    }

    public boolean getHighlightHome() {
        return Preferences.getBoolean(HighlightHomeKey, false);
    }

    public void setHighlightHome(boolean value) {
        Preferences.edit().putBoolean(HighlightHomeKey, value).commit();
    }

    /**
     * Defaults to 0, which lies below MinDifficultyValue, when nothing is stored.
     */
    public int getSavedGameDifficulty() {
        return Preferences.getInt(SavedGameDifficultyKey, 0);
    }

    public void setSavedGameDifficulty(int value) {
        Preferences.edit().putInt(SavedGameDifficultyKey, value).commit();
    }

    /**
     * Durations default to 0 when no saved game has recorded them.
     */
    public long getSavedGameWhitePlayerDuration() {
        return Preferences.getLong(SavedGameWhitePlayerDurationKey, 0);
    }

    public void setSavedGameWhitePlayerDuration(long value) {
        Preferences.edit().putLong(SavedGameWhitePlayerDurationKey, value).commit();
    }

    public long getSavedGameBlackPlayerDuration() {
        return Preferences.getLong(SavedGameBlackPlayerDurationKey, 0);
    }

    public void setSavedGameBlackPlayerDuration(long value) {
        Preferences.edit().putLong(SavedGameBlackPlayerDurationKey, value).commit();
    }

    /**
     * The saved dice histories, dice data, board data and move history are opaque strings written
     * and read by callers; each is an empty string when absent.
     */
    public String getSavedGameDiceWhiteHistory() {
        return Preferences.getString(SavedGameDiceWhiteHistoryKey, "");
    }

    public void setSavedGameDiceWhiteHistory(String value) {
        Preferences.edit().putString(SavedGameDiceWhiteHistoryKey, value).commit();
    }

    public String getSavedGameDiceBlackHistory() {
        return Preferences.getString(SavedGameDiceBlackHistoryKey, "");
    }

    public void setSavedGameDiceBlackHistory(String value) {
        Preferences.edit().putString(SavedGameDiceBlackHistoryKey, value).commit();
    }

    public String getSavedGameDiceData() {
        return Preferences.getString(SavedGameDiceDataKey, "");
    }

    public void setSavedGameDiceData(String value) {
        Preferences.edit().putString(SavedGameDiceDataKey, value).commit();
    }

    public String getSavedGameBoardData() {
        return Preferences.getString(SavedGameBoardDataKey, "");
    }

    public void setSavedGameBoardData(String value) {
        Preferences.edit().putString(SavedGameBoardDataKey, value).commit();
    }

    public String getSavedGameHistory() {
        return Preferences.getString(SavedGameHistoryKey, "");
    }

    public void setSavedGameHistory(String value) {
        Preferences.edit().putString(SavedGameHistoryKey, value).commit();
    }

    /**
     * Maps true to WHITE and false to BLACK; with no stored value the saved game begins with
     * WHITE.
     */
    public FigureColor getSavedGameBeginColor() {
        return getSavedGameBeginWhites() ? FigureColor.WHITE : FigureColor.BLACK;
    }

    public boolean getSavedGameBeginWhites() {
        return Preferences.getBoolean(SavedGameBeginWhitesKey, true);
    }

    public void setSavedGameBeginWhites(boolean value) {
        Preferences.edit().putBoolean(SavedGameBeginWhitesKey, value).commit();
    }

    public FigureColor getSavedGameMyFiguresColor() {
        return getSavedGameMyFiguresAreWhites() ? FigureColor.WHITE : FigureColor.BLACK;
    }

    public boolean getSavedGameMyFiguresAreWhites() {
        return Preferences.getBoolean(SavedGameMyFiguresAreWhitesKey, true);
    }

    public void setSavedGameMyFiguresAreWhites(boolean value) {
        Preferences.edit().putBoolean(SavedGameMyFiguresAreWhitesKey, value).commit();
    }

    /**
     * Defaults to false, while the static IsFreshGameStarted starts as true; the two are not
     * linked here.
     */
    public boolean getSavedIsFreshGame() {
        return Preferences.getBoolean(SavedIsFreshGameKey, false);
    }

    public void setSavedIsFreshGame(boolean value) {
        Preferences.edit().putBoolean(SavedIsFreshGameKey, value).commit();
    }

    /**
     * Same mapping as getSavedGameMyFiguresColor, but for the current session's key; absent means
     * WHITE.
     */
    public FigureColor getMyFiguresColor() {
        return getMyFiguresAreWhites() ? FigureColor.WHITE : FigureColor.BLACK;
    }

    public boolean getMyFiguresAreWhites() {
        return Preferences.getBoolean(MyFiguresAreWhitesKey, true);
    }

    public void setMyFiguresAreWhites(boolean value) {
        Preferences.edit().putBoolean(MyFiguresAreWhitesKey, value).commit();
    }

    /**
     * Resource IDs are per instance, not persisted, and stay 0 until setWhiteFigureRes or
     * setBlackFigureRes is called.
     */
    public int getWhiteFigureResID() {
        return whiteFigureResID;
    }

    public int getBlackFigureResID() {
        return blackFigureResID;
    }

    public int getWhiteFigureDescResID() {
        return whiteFigureDescriptionID;
    }

    public int getBlackFigureDescResID() {
        return blackFigureDescriptionID;
    }

    /**
     * The image and its description are always set together, so they cannot be out of step.
     */
    public void setWhiteFigureRes(int imageResID, int figureDescID) {
        whiteFigureResID = imageResID;
        whiteFigureDescriptionID = figureDescID;
    }

    public void setBlackFigureRes(int imageResID, int figureDescID) {
        blackFigureResID = imageResID;
        blackFigureDescriptionID = figureDescID;
    }

    /**
     * Adding any skin turns on IsSkinEnabled; the new skin's 1-based index is the list size after
     * the add.
     */
    public void addSkin (BoardSkin skin)
    {
        IsSkinEnabled = true;

        Skins.add(skin);
    }

    /**
     * Checks the stored value with a fallback of 0, so this is false until chooseSkin runs, even
     * though getChosenSkinIndex would then return defaultSkin.
     */
    public boolean getIsSkinChosen() {
        return Preferences.getInt(ChosenSkinKey, 0) > 0;
    }

    /**
     * Wraps below 1 to the last skin: with 3 skins, index 1 gives 0, which becomes 3; with an
     * empty list, 0 is stored.
     */
    public void choosePreviousSkin() {
        int prevSkin = getChosenSkinIndex() - 1;
        if (prevSkin < 1) {
            prevSkin = Skins.size();
        }

        chooseSkin(prevSkin);
    }

    /**
     * Wraps past the end to 1: with 3 skins, index 3 gives 4, which becomes 1.
     */
    public void chooseNextSkin() {
        int nextSkin = getChosenSkinIndex() + 1;
        if (nextSkin > Skins.size()) {
            nextSkin = 1;
        }

        chooseSkin(nextSkin);
    }

    /**
     * No range check, so out-of-range indices are stored as given and surface in getChosenSkin.
     */
    public void chooseSkin (int skinIndex)
    {
        Preferences.edit().putInt(ChosenSkinKey, skinIndex).commit();
    }

    public int getChosenSkinIndex()
    {
        return Preferences.getInt(ChosenSkinKey, defaultSkin);
    }

    /**
     * Converts the 1-based index to a list position; the default 1 gives Skins.get(0), and a
     * stored 0 or a value above Skins.size() makes ArrayList.get throw IndexOutOfBoundsException.
     */
    public BoardSkin getChosenSkin()
    {
        return Skins.get(getChosenSkinIndex() - 1);
    }

    /**
     * Parses only on the first call, with a slot count of 7 from the difficulty range; later calls
     * return the cached object and ignore later changes under StatsKey.
     */
    public StatsData getStats()
    {
        if (statsData == null) {
            String data = Preferences.getString(StatsKey, "");
            statsData = StatsData.Parse(data, MaxDifficultyValue - MinDifficultyValue + 1);
        }

        return statsData;
    }

    /**
     * Builds statistics from an empty string with the same slot count, replaces the shared cache
     * and persists the new text at once.
     */
    public StatsData resetStats()
    {
        statsData = StatsData.Parse("", MaxDifficultyValue - MinDifficultyValue + 1);

        String data = statsData.toString();
        Preferences.edit().putString(StatsKey, data).commit();

        return statsData;
    }

    /**
     * Callers change the object returned by getStats and then call this; nothing is written if
     * statistics were never loaded or reset.
     */
    public void saveStats() {
        if (statsData != null) {
            String data = statsData.toString();
            Preferences.edit().putString(StatsKey, data).commit();
        }
    }

    public boolean getShowCustomAvatar() {
        return Preferences.getBoolean(ShowCustomAvatarKey, true);
    }

    public void setShowCustomAvatar(boolean value) {
        Preferences.edit().putBoolean(ShowCustomAvatarKey, value).commit();
    }

    private static final String myCustomAvatarKey = "myCustomAvatarKey";

    /**
     * Decodes and caches on the first successful read; while no string is stored it returns null
     * without caching, so each call reads Preferences again.
     */
    public Bitmap getCustomAvatar() {
        if (myCustomAvatar == null) {
            String data = Preferences.getString(myCustomAvatarKey, null);

            if (data == null) {
                return null;
            }

            myCustomAvatar = BitmapUtils.stringToBitmap(data);
        }

        return myCustomAvatar;
    }

    /**
     * Calls getCustomAvatar first, so the bitmap is decoded even when the show flag is off.
     */
    public boolean hasCustomAvatar() {
        return getCustomAvatar() != null && getShowCustomAvatar();
    }

    /**
     * A null avatar is ignored, so this method cannot remove a stored avatar; the cache is updated
     * before the encoded string is committed.
     */
    public void changeCustomAvatar(Bitmap newAvatar) {
        if (newAvatar != null) {
            myCustomAvatar = newAvatar;
            String data = BitmapUtils.bitmapToCompressedString(newAvatar, 80);
            Preferences.edit().putString(myCustomAvatarKey, data).commit();
        }
    }

    /**
     * Also requires the static UseGooglePlusAvatar, which starts false, so this returns false
     * until the app enables it, whatever is stored.
     */
    public boolean getShowGooglePlusAvatar() {
        return Preferences.getBoolean(ShowGooglePlusAvatarKey, true) && UseGooglePlusAvatar;
    }

    public void setShowGooglePlusAvatar(boolean value) {
        Preferences.edit().putBoolean(ShowGooglePlusAvatarKey, value).commit();
    }

    private static final String myGooglePlusAvatarKey = "myGooglePlusAvatarKey";

    /**
     * Same lazy decode as getCustomAvatar: null results are not cached, and the first decoded
     * bitmap is kept.
     */
    public Bitmap getGooglePlusAvatar() {
        if (myGooglePlusAvatar == null) {
            String data = Preferences.getString(myGooglePlusAvatarKey, null);

            if (data == null) {
                return null;
            }

            myGooglePlusAvatar = BitmapUtils.stringToBitmap(data);
        }

        return myGooglePlusAvatar;
    }

    public boolean hasGooglePlusAvatar() {
        return getGooglePlusAvatar() != null && getShowGooglePlusAvatar();
    }

    public void changeGooglePlusAvatar(Bitmap newAvatar) {
        if (newAvatar != null) {
            myGooglePlusAvatar = newAvatar;
            String data = BitmapUtils.bitmapToCompressedString(newAvatar, 80);
            Preferences.edit().putString(myGooglePlusAvatarKey, data).commit();
        }
    }

    private static final String myOnlineInfoBackupKey = "myOnlineInfoBackup";

    /**
     * Returns null when no backup is stored; an empty stored string also counts as no backup and
     * is left unparsed.
     */
    public PersonalOnlineInfo getMyInfoBackup() {
        if (myInfoBackup == null) {
            String data = Preferences.getString(myOnlineInfoBackupKey, null);

            if (!StringUtils.IsNullOrEmpty(data)) {
                myInfoBackup = PersonalOnlineInfo.Parse(data);
            }
        }

        return myInfoBackup;
    }

    /**
     * Going through toString and Parse yields a separate object, so later edits to myInfo do not
     * reach the backup; the backup is stored under a plain key, not through Encryption.
     */
    public void backupMyInfo() {
        String data = getMyInfo().toString();
        myInfoBackup = PersonalOnlineInfo.Parse(data);

        Preferences.edit().putString(myOnlineInfoBackupKey, data).commit();
    }

    /**
     * Requires an existing backup, since getMyInfoBackup returns null without one; with a current
     * counter of 5 the restored info gets 6, and changeMyInfo then saves it.
     */
    public void restoreMyInfo() {
        PersonalOnlineInfo backup = getMyInfoBackup();

        backup.synchCounter = getMyInfo().synchCounter + 1; // keep the counter ahead of the current info

        // After this call, myInfo and the cached myInfoBackup are the same object, so edits to the
        // current info also change the cached backup until it is reloaded.
        changeMyInfo(backup);
    }

    private static final String myOnlineInfoKey = "myOnlineInfo";
    private static final String myEncryptedOnlineInfoKey = "myEncryptedOnlineInfo";

    /**
     * Loads once: the encrypted key takes priority when it is non-empty, then the plain key, then
     * the text of a new PersonalOnlineInfo.
     */
    public PersonalOnlineInfo getMyInfo() {
        if (myInfo == null) {
            String data = Preferences.getString(myOnlineInfoKey, new PersonalOnlineInfo().toString());

            String encryptedData = Preferences.getString(myEncryptedOnlineInfoKey, "");

            if (!StringUtils.IsNullOrEmpty(encryptedData)) {
                // The same key-name string is passed as the first argument here and in saveMyInfo,
                // so the two calls must stay matched or stored data will not decrypt.
                data = new Encryption().decrypt(myEncryptedOnlineInfoKey, encryptedData);
            }

            myInfo = PersonalOnlineInfo.Parse(data);

            // An empty country is filled from the device locale; it stays in memory until
            // saveMyInfo runs.
            if (myInfo.CountryCode.equals("")) {
                myInfo.CountryCode = AppResources.getConfiguration().locale.getCountry();
            }
        }

        return myInfo;
    }

    /**
     * Writes only the encrypted key; once it exists, getMyInfo ignores the plain myOnlineInfoKey
     * value.
     */
    public void saveMyInfo() {
        if (myInfo != null) {
            String data = myInfo.toString();

            String encryptedData = new Encryption().encrypt(myEncryptedOnlineInfoKey, data);

            Preferences.edit().putString(myEncryptedOnlineInfoKey, encryptedData).commit();
        }
    }

    /**
     * A null info is ignored, leaving the current cache and stored data unchanged.
     */
    public void changeMyInfo(PersonalOnlineInfo info) {
        if (info != null) {
            myInfo = info;
            saveMyInfo();
        }
    }

    public boolean getDoublingCube() {
        return Preferences.getBoolean(DoublingCubeKey, false);
    }

    public void setDoublingCube(boolean value) {
        Preferences.edit().putBoolean(DoublingCubeKey, value).commit();
    }

    public boolean getBoardNumbers() {
        return Preferences.getBoolean(BoardNumbersKey, false);
    }

    public void setBoardNumbers(boolean value) {
        Preferences.edit().putBoolean(BoardNumbersKey, value).commit();
    }

    public boolean getShowBiggerFigures() {
        return Preferences.getBoolean(ShowBiggerFiguresKey, DefaultShowBiggerFigures);
    }

    public void setShowBiggerFigures(boolean value) {
        Preferences.edit().putBoolean(ShowBiggerFiguresKey, value).commit();
    }

    public boolean getAutoDice() {
        // Automatic dice defaults to on when no value is stored.
        return Preferences.getBoolean(AutoDiceKey, true);
    }

    public void setAutoDice(boolean value) {
        Preferences.edit().putBoolean(AutoDiceKey, value).commit();
    }

    public boolean getLongMoves() {
        return Preferences.getBoolean(LongMovesKey, DefaultLongMoves);
    }

    public void setLongMoves(boolean value) {
        Preferences.edit().putBoolean(LongMovesKey, value).commit();
    }

    /**
     * Only computes the next index and does not persist it: with MaxRandom 3, 0→1, 1→2, 2→3, 3→0;
     * callers pass the result to chooseRandom.
     */
    public int getNextRandom(int from) {
        int next = from + 1;

        if(next > MaxRandom) {
            next = 0;
        }

        return next;
    }

    /**
     * The index is stored without a range check against MaxRandom.
     */
    public void chooseRandom (int idx)
    {
        Preferences.edit().putInt(RandomAlgorithmKey, idx).commit();
    }

    public int getChosenRandomIndex()
    {
        return Preferences.getInt(RandomAlgorithmKey, DefaultRandom);
    }
}
