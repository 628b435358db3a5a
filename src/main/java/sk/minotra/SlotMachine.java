/*
 * Simulates a three-reel fruit machine with a bank, nudges, a coin trail and a board of fourteen
 * features. The public spinReels charges the spin, respins unheld reels and may rotate them onto a
 * chosen winning fruit. actualizeWin then turns the middle row into line money, nudges and trail
 * coins, and decides which follow-up actions are open. Callers query canHoldReels, canUseNudges,
 * canUseFeatures or canUseNextWinLine and drive holdReel, useNudge, the feature methods or
 * spinToNextWinLine, which all change the same reel arrays and counters. save and load write and
 * read the whole state in one fixed field order.
 */
package sk.minotra;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import sk.minotra.rms.RMSHandler;

public class SlotMachine implements RMSHandler {

    /**
     * Board positions run 0..FEATURE_COUNT-1, and moveToNextFeature wraps the index within that
     * range.
     */
    public static final int FEATURE_COUNT = 14;
    /**
     * In the question switch of takeFeature this value reaches the default case and changes
     * nothing.
     */
    public static final int FEATURE_CONTINUE = -1;
    /**
     * When strikeItVal equals this, takeFeature ends the board with the pot zeroed instead of
     * adding to it.
     */
    public static final int FEATURE_STRIKE_IT_LOSE = -1;
    public static final int FEATURE_PLUS2_MONEY = 0;
    public static final int FEATURE_STRIKE_IT = 1;
    public static final int FEATURE_QUESTION2 = 2;
    public static final int FEATURE_PLUS1_MONEY = 3;
    public static final int FEATURE_REVERSE = 4;
    public static final int FEATURE_PLUS2_NUDGES = 5;
    public static final int FEATURE_GOLD_FEVER = 8;
    /**
     * A count of spins, not a board position: takeFeature banks the pot after this many gold fever
     * steps.
     */
    public static final int FEATURE_GOLD_FEVER_STEPS = 5;
    public static final int FEATURE_PLUS5_MONEY = 6;
    public static final int FEATURE_BANK_ROBBER = 7;
    public static final int FEATURE_QUESTION1 = 9;
    public static final int FEATURE_USE_NUDGES = 10;
    public static final int FEATURE_GOLD_RUSH = 11;
    public static final int FEATURE_HILO_WIN = 12;
    public static final int FEATURE_PLUS1_NUDGE = 13;

    private static final int START_BANK = 1000;
    private static final int COINS_MAX = 9;

    /**
     * Base chance in percent that a normal spin is steered onto a matching line; spinReels(false)
     * adds this much again per held reel, so two held reels give 30 percent.
     */
    private static final int WIN_PERCENT = 10;
    private static final int COINS_TO_USE_NUDGES = 7;
    private static final int COINS_TO_USE_FEATURES = 9;

    private static final int SPIN_COST = 20;

    /**
     * Fruit index 7. Three of them on the win line give one nudge, and the same value is compared
     * with the trail count in actualizeWin and canUseNudges.
     */
    private static final int NUDGE_FRUIT = 7;
    /**
     * Three of this fruit on the win line replace the spin's coins with COINS_MAX, filling the
     * trail at once.
     */
    private static final int TRAIL_FRUIT = 8;
    private static final int GOLD_FEVER_FRUIT = 7;
    private static final int NUDGES_MAX = 9;

    private static final int REEL_VISIBLE_FRUIT_COUNT = 3;
    private static final int REEL_COUNT = 3;
    private static final int REEL_HOLD_PERCENT = 40;
    private static final int TRAIL_HOLD_PERCENT = 10;
    /**
     * The middle row (3 / 2 = 1); every win check reads this row.
     */
    private static final int WIN_LINE = REEL_VISIBLE_FRUIT_COUNT / 2;

    /**
     * Line payout per fruit index; fruits 7 and 8 pay nothing and act only through nudges, gold
     * fever or the trail.
     */
    private static final int[] WIN_VALUES = new int[]{100, 200, 300, 500, 1000, 1500, 2500, 0, 0};
    /**
     * Per-thousand weights for the steered fruit when no reel is held; they add up to 1000, so a
     * roll of 500 passes 395 and stops at the running sum 545, picking fruit 1.
     */
    private static final int[] WIN_PERMILE = new int[]{395, 150, 80, 40, 20, 10, 5, 150, 150};

    private static final int[] COIN_VALUES = new int[]{1, 2, 3};
    /**
     * Percent weights for a coin's value index; they add up to 100.
     */
    private static final int[] COIN_PERCENT = new int[]{65, 25, 10};

    /**
     * Reel length equals fruit count, so spinReel places each fruit exactly once per reel and
     * moveReelFruitToWin finds any fruit 0..FRUIT_COUNT-1.
     */
    private static final int REEL_SIZE = WIN_VALUES.length;
    private static final int FRUIT_COUNT = WIN_VALUES.length;
    private static final int COIN_COUNT = COIN_VALUES.length;
    /**
     * 9 / 3 = 3 coins are placed on each reel.
     */
    private static final int REEL_COIN_MAX = REEL_SIZE / REEL_COUNT;

    public static final int[] FEATURE_GOLD_RUSH_VALUES = new int[]{1, 2, 3};
    public static final int[] FEATURE_STRIKE_IT_VALUES = new int[]{0, 100, 200, 500, 1000, FEATURE_STRIKE_IT_LOSE};
    public static final int[] FEATURE_HILO_VALUES = new int[]{100, 200, 500};
    public static final int[] FEATURE_QUESTION_VALUES = new int[]{FEATURE_CONTINUE, FEATURE_BANK_ROBBER, FEATURE_PLUS1_MONEY, FEATURE_PLUS1_NUDGE};


    private RandomInterface randGenerator;

    private int bank;
    private int nudges;
    /**
     * Coin trail count, clamped to COINS_MAX; exactly 7 opens nudges and 9 or more opens the
     * feature board.
     */
    private int trail;
    /**
     * Fruit index at each position of each reel; rows 0..2 are the visible ones and row WIN_LINE
     * is scored.
     */
    private int[][] reelFruits;
    /**
     * Coin value index at each position, or -1 for no coin; rotated together with reelFruits so a
     * coin stays on its fruit.
     */
    private int[][] reelCoins;
    private boolean[] reelHolded;
    private boolean trailHolded;
    /**
     * Keeps nudging open while nudges remain, even after the trail has left 7.
     */
    private boolean usingNudges;


    /**
     * Random permission set by the last actualizeWin; the public canHoldReels() also requires no
     * nudges, no features and no line win.
     */
    private boolean canHoldReels;

    private int featurePot;
    private int featureIdx;
    /**
     * Step direction for the board, +1 or -1, flipped by FEATURE_REVERSE.
     */
    private int featureMove;

    private int goldRushVal;
    private int strikeItVal;
    private int hiLoNum1;
    private int hiLoNum2;
    private boolean hiLoHigher;
    private int hiLoVal;
    private int goldFeverVal;
    private int questionVal;
    /**
     * Line win of the last result, gambled by spinToNextWinLine and banked by takeWinLinePot.
     */
    private int winLinePot;


    /**
     * Direction for spinToNextWinLine: true targets the next higher fruit index, which pays more
     * among fruits 0..6.
     */
    private boolean winLinePotUp;

    /**
     * The arrays are allocated before initSlotMachine because it spins every reel into them with
     * the random source.
     */
    public SlotMachine(RandomInterface randomInterface) {
        randGenerator = randomInterface;

        reelFruits = new int[REEL_COUNT][REEL_SIZE];
        reelCoins = new int[REEL_COUNT][REEL_SIZE];
        reelHolded = new boolean[REEL_COUNT];

        initSlotMachine();
    }

    /**
     * Starts a new game: full starting bank, four nudges, empty trail, freshly spun unheld reels,
     * and the board at position 0 stepping forward.
     */
    public void initSlotMachine() {
        bank = START_BANK;
        nudges = 4;
        trail = 0;
        featurePot = 200;
        for (int i = 0; i < REEL_COUNT; i++) {
            spinReel(i);
            reelHolded[i] = false;
        }
        canHoldReels = false;

        usingNudges = false;
        featureIdx = 0;
        featureMove = 1;
        goldRushVal = 0;
        hiLoVal = 0;
        strikeItVal = 0;
        goldFeverVal = 0;
        questionVal = 0;
        winLinePotUp = true;
        winLinePot = 0;
    }

    /**
     * Builds a new random layout for one reel: clears both arrays to -1, places the fruits, then
     * puts REEL_COIN_MAX coins on distinct positions.
     */
    private void spinReel(int reelNum) {
        for (int i = 0; i < REEL_SIZE; i++) {
            reelFruits[reelNum][i] = -1;
            reelCoins[reelNum][i] = -1;
        }

        int lastIdx;

        // fill the reel with fruits until no free position is left
        for (int i = 0, fruitNum = 0; ; ) {
            // Each pass picks a random start and walks forward, wrapping at the end, to the first
            // free slot; fruits go in as 0, 1, 2 and so on, so nine slots end up holding the nine
            // fruits in random order.
            i = randGenerator.getNextInt(REEL_SIZE, true);
            lastIdx = i;
            while (reelFruits[reelNum][i] != -1) {
                if (++i >= REEL_SIZE) {
                    i = 0;
                }
                if (i == lastIdx) {
                    break;
                }
            }
            // A slot was found if the start was free or the walk stopped elsewhere; a walk that
            // came back to an occupied start means the reel is full, which ends the loop.
            if (reelFruits[reelNum][lastIdx] == -1 || i != lastIdx) {
                reelFruits[reelNum][i] = fruitNum;
                if (++fruitNum >= FRUIT_COUNT) {
                    fruitNum = 0;
                }
            } else {
                break;
            }
        }
        int val;
        for (int coin = 0; coin < REEL_COIN_MAX; coin++) {
            // The coin walk needs no wrap guard because only three coins go on nine slots, so a
            // free slot is always reached.
            int i = randGenerator.getNextInt(REEL_SIZE, true);
            while (reelCoins[reelNum][i] != -1) {
                if (++i >= REEL_SIZE) {
                    i = 0;
                }
            }
            // Weighted draw of the coin value: a roll of 70 passes 65 and stops at 90, giving
            // index 1, a coin worth 2.
            val = randGenerator.getNextInt(100, true);
            int sum = 0;
            for (int coinVal = 0; coinVal < COIN_PERCENT.length; coinVal++) {
                sum += COIN_PERCENT[coinVal];
                if (val < sum) {
                    reelCoins[reelNum][i] = coinVal;
                    break;
                }

            }
        }
    }

    private int reelHoldedCount() {
        int count = 0;
        for (int i = 0; i < REEL_COUNT; i++) {
            if (reelHolded[i]) {
                count++;
            }
        }
        return count;
    }

    /**
     * Pays only when every reel shows the same fruit on the win line, e.g. three of fruit 3 give
     * 500; fruits 7 and 8 match but pay 0.
     */
    private int getWinLineMoney() {
        int money = 0;
        for (int i = 1; i < REEL_COUNT; i++) {
            if (reelFruits[0][WIN_LINE] != reelFruits[i][WIN_LINE]) {
                return money;
            }
        }
        money = WIN_VALUES[reelFruits[0][WIN_LINE]];
        return money;
    }

    /**
     * One nudge only when every reel shows NUDGE_FRUIT on the win line.
     */
    private int getWinNudges() {
        int nudges = 1;
        for (int i = 0; i < REEL_COUNT; i++) {
            if (NUDGE_FRUIT != reelFruits[i][WIN_LINE]) {
                nudges = 0;
                break;
            }
        }
        return nudges;
    }

    /**
     * Adds the coins in the three visible rows of all reels, e.g. indexes 0 and 2 give 1 + 3 = 4;
     * a line of TRAIL_FRUIT replaces the sum with COINS_MAX.
     */
    private int getWinCoins() {
        int coins = 0;
        boolean winTrail = true;
        for (int i = 0; i < REEL_COUNT; i++) {
            for (int j = 0; j < REEL_VISIBLE_FRUIT_COUNT; j++) {
                if (reelCoins[i][j] != -1) {
                    coins += COIN_VALUES[reelCoins[i][j]];
                }

            }
            if (TRAIL_FRUIT != reelFruits[i][WIN_LINE]) {
                winTrail = false;
            }
        }
        if (winTrail) {
            coins = COINS_MAX;
        }
        return coins;
    }

    /**
     * Rotates one step: each position moves to the next index and the last wraps to 0, for fruits
     * and coins alike.
     */
    private void moveReel(int reelNum) {
        int tmp = reelFruits[reelNum][REEL_SIZE - 1];
        for (int i = REEL_SIZE - 2; i >= 0; i--) {
            reelFruits[reelNum][i + 1] = reelFruits[reelNum][i];
        }
        reelFruits[reelNum][0] = tmp;

        tmp = reelCoins[reelNum][REEL_SIZE - 1];
        for (int i = REEL_SIZE - 2; i >= 0; i--) {
            reelCoins[reelNum][i + 1] = reelCoins[reelNum][i];
        }
        reelCoins[reelNum][0] = tmp;
    }

    /**
     * The target must be on the reel, one of 0..FRUIT_COUNT-1, or this loop does not end.
     */
    private void moveReelFruitToWin(int reelNum, int toFruit) {
        while (reelFruits[reelNum][WIN_LINE] != toFruit) {
            moveReel(reelNum);
        }
    }

    /**
     * Returns the fruit to steer onto the win line, or -1 for none. With a reel held, the first
     * held reel's win-line fruit is chosen so that reel already matches; otherwise WIN_PERMILE
     * weights the draw.
     */
    private int turnToWin(int winPercent) {
        if (randGenerator.getNextInt(100, true) < winPercent) {
            int wf = 0;
            if (reelHoldedCount() > 0) {
                for (int n = 0; n < REEL_COUNT; n++) {
                    if (reelHolded[n]) {
                        wf = reelFruits[n][WIN_LINE];
                        break;
                    }
                }
            } else {
                int val = randGenerator.getNextInt(1000, true);
                int sum = 0;
                for (int j = 0; j < WIN_PERMILE.length; j++) {
                    sum += WIN_PERMILE[j];
                    if (val < sum) {
                        wf = j;
                        break;
                    }
                }
            }
            return wf;
        }
        return -1;
    }

    /**
     * Respins only unheld reels and, when turnToWin picks a fruit, rotates just those reels to it,
     * so held reels keep their fruit.
     */
    private void spinReels(boolean onFeatureSpin) {
        for (int i = 0; i < REEL_COUNT; i++) {
            if (reelHolded[i]) {
                continue;
            }
            spinReel(i);
        }

        int winFruit;
        do {
            // A feature spin asks for a 100 percent chance and redraws until the fruit has a
            // positive payout; the && keeps the -1 of a normal spin from being used as an index.
            if (onFeatureSpin) {
                winFruit = turnToWin(100);
            } else {
                // The normal chance is 10 percent plus 10 per held reel.
                winFruit = turnToWin(WIN_PERCENT * (reelHoldedCount() + 1));
            }
        } while (onFeatureSpin && WIN_VALUES[winFruit] <= 0);

        if (winFruit != -1) {
            for (int i = 0; i < REEL_COUNT; i++) {
                if (reelHolded[i]) {
                    continue;
                }
                moveReelFruitToWin(i, winFruit);
            }
        }
    }

    /**
     * True for any matching line, including fruits 7 and 8 that pay nothing.
     */
    public boolean isWinLine() {
        boolean isWin = false;
        for (int i = 1; i < REEL_COUNT; i++) {
            if (reelFruits[0][WIN_LINE] != reelFruits[i][WIN_LINE]) {
                return isWin;
            }
        }
        isWin = true;
        return isWin;
    }

    /**
     * After a nudge, coins are counted and the trail is then zeroed, unless the line is three
     * TRAIL_FRUIT, which fills it instead; holding is withdrawn.
     */
    public void actualizeWinAfterUseNudge() {
        actualizeWin(!isWinLine() || reelFruits[0][WIN_LINE] != TRAIL_FRUIT);
        canHoldReels = false;
    }

    /**
     * Scores the current win line and decides the next options. Order matters: the feature reset
     * runs before the gold fever block, so gold fever's board position and zero pot take
     * precedence.
     */
    private void actualizeWin(boolean trailFruitInWin) {
        winLinePot = getWinLineMoney();

        addNudges(getWinNudges());
        // An unheld trail restarts from 0 before this spin's coins are added; a held one keeps its
        // count.
        if (!trailHolded) {
            trail = 0;
        }
        addCoins(getWinCoins());
        if (trailFruitInWin) {
            trail = 0;
        }
        // A trail of exactly 7 with no nudges left and none in progress grants a fresh random
        // number of nudges.
        if (trail == NUDGE_FRUIT && nudges == 0 && !usingNudges) {
            nudges = randGenerator.getNextInt(3, true) + 1;
        }
        // Holds last for one spin only.
        for (int i = 0; i < REEL_COUNT; i++) {
            reelHolded[i] = false;
        }
        // Holding is offered at REEL_HOLD_PERCENT and only when the line paid nothing.
        canHoldReels = randGenerator.getNextInt(100, true) < REEL_HOLD_PERCENT && winLinePot <= 0;
        // The trail may be held only while no nudge, feature or gold fever option is open, so the
        // next spin adds to it.
        if (!canUseNudges() && !canUseFeatures() && !isGoldFeverWin()) {
            trailHolded = randGenerator.getNextInt(100, true) < TRAIL_HOLD_PERCENT;
        } else {
            trailHolded = false;
        }
        // A full trail opens the board with a 200 pot, at position 0, stepping forward.
        if (canUseFeatures()) {
            featurePot = 200;
            featureIdx = 0;
            featureMove = 1;
            goldFeverVal = 0;
            canHoldReels = false;
        }

        // Three of fruit 7 start gold fever at its board position with an empty pot; trail is
        // forced to 9 so canUseFeatures reports the board open. Since NUDGE_FRUIT is also 7, this
        // line has already added a nudge.
        if (isGoldFeverWin()) {
            featurePot = 0;
            featureIdx = FEATURE_GOLD_FEVER;
            featureMove = 1;
            trail = COINS_TO_USE_FEATURES;
            goldFeverVal = 0;
            canHoldReels = false;

        }

    }

    /**
     * Spins, then charges SPIN_COST (a bank of 1000 drops to 980), then scores with false so the
     * trail is reset only by the trailHolded rule.
     */
    public void spinReels() {
        spinReels(false);
        bank -= SPIN_COST;
        actualizeWin(false);
    }

    /**
     * Clamped at NUDGES_MAX: 8 nudges plus 2 gives 9.
     */
    private void addNudges(int nudges) {
        this.nudges += nudges;
        if (this.nudges > NUDGES_MAX) {
            this.nudges = NUDGES_MAX;
        }
    }

    /**
     * Clamped at COINS_MAX: a trail of 7 plus 4 coins gives 9.
     */
    private void addCoins(int coins) {
        trail += coins;
        if (trail > COINS_MAX) {
            trail = COINS_MAX;
        }
    }

    public int[] getReelFruits(int reelNum) {
        return reelFruits[reelNum];
    }

    public int[] getReelCoins(int reelNum) {
        return reelCoins[reelNum];
    }

    public int getBank() {
        return bank;
    }

    public int getFeaturePot() {
        return featurePot;
    }

    public int getNudges() {
        return nudges;
    }

    public int getTrail() {
        return trail;
    }

    public int getSpinCost() {
        return SPIN_COST;
    }

    /**
     * Banks the pot and empties the trail, which closes the board since canUseFeatures needs 9;
     * the losing paths zero the pot first so only the board closes.
     */
    public void takeFeaturePot() {
        bank += featurePot;
        trail = 0;
    }

    public boolean wasTrailHolded() {
        return trailHolded;
    }

    public boolean isGoldFeverWin() {
        boolean isFever = true;
        for (int i = 0; i < REEL_COUNT; i++) {
            if (GOLD_FEVER_FRUIT != reelFruits[i][WIN_LINE]) {
                isFever = false;
                break;
            }
        }
        return isFever;
    }

    public boolean canHoldReels() {
        return !canUseNudges() && !canUseFeatures() && getWinLineMoney() == 0 && canHoldReels;
    }

    public void holdReel(int reelNum, boolean holded) {
        reelHolded[reelNum] = holded;
    }

    public boolean isReelHolded(int reelNum) {
        return reelHolded[reelNum];
    }

    /**
     * Open when the board is closed, the trail is 7 or nudging is in progress, nudges remain and
     * the line has not paid.
     */
    public boolean canUseNudges() {
        return !canUseFeatures() && (usingNudges || trail == NUDGE_FRUIT) && nudges > 0 && getWinLineMoney() == 0;
    }

    public boolean isTrailLucky7() {
        return trail == NUDGE_FRUIT;
    }

    /**
     * Spends one nudge to rotate a reel one step; once a matching line shows, the remaining nudges
     * are dropped. trailHolded is cleared in every case.
     */
    public void useNudge(int reelNum) {
        if (canUseNudges()) {
            nudges--;
            moveReel(reelNum);
            usingNudges = nudges > 0;
        }
        if (isWinLine()) {
            nudges = 0;
            usingNudges = false;
        }
        trailHolded = false;
    }

    public boolean canUseFeatures() {
        return trail >= COINS_TO_USE_FEATURES;
    }

    public int getFeatureIdx() {
        return featureIdx;
    }

    /**
     * Wraps both ways: from 13 stepping +1 goes to 0, from 0 stepping -1 goes to 13.
     */
    public void moveToNextFeature() {
        featureIdx += featureMove;
        if (featureIdx >= FEATURE_COUNT) {
            featureIdx = 0;
        }
        if (featureIdx < 0) {
            featureIdx = FEATURE_COUNT - 1;
        }
    }

    public boolean needConfirmFeature() {
        boolean confirm;
        switch (featureIdx) {
            case SlotMachine.FEATURE_STRIKE_IT:
            case SlotMachine.FEATURE_GOLD_FEVER:
            case SlotMachine.FEATURE_USE_NUDGES:
            case SlotMachine.FEATURE_GOLD_RUSH:
            case SlotMachine.FEATURE_HILO_WIN:
                confirm = true;
                break;
            default:
                confirm = false;
                break;
        }
        return confirm;
    }

    /**
     * These values are inputs that takeFeature reads for the matching position, so they must be
     * set before it runs.
     */
    public void setGoldRushVal(int val) {
        goldRushVal = val;
    }

    public void setStrikeItVal(int val) {
        strikeItVal = val;
    }

    public void setHiLoVal(int val) {
        hiLoVal = val;
    }

    public void setHiLoNum1(int val) {
        hiLoNum1 = val;
    }

    public int getHiLoNum2() {
        return hiLoNum2;
    }

    public void setHiLoNum2(int val) {
        hiLoNum2 = val;
    }

    public void setHiLoHigher(boolean higher) {
        hiLoHigher = higher;
    }

    public void setQuestionVal(int val) {
        questionVal = val;
    }

    public int getGoldFeverVal() {
        return goldFeverVal;
    }

    /**
     * Applies the current board position and returns true when it closed the board with nothing
     * banked: strike-it lose, a failed hi-lo, or bank robber directly or through a question.
     * Closing paths call takeFeaturePot, which empties the trail.
     */
    public boolean takeFeature() {
        boolean lose = false;
        switch (featureIdx) {
            case FEATURE_STRIKE_IT:
                if (strikeItVal == FEATURE_STRIKE_IT_LOSE) {
                    lose = true;
                    featurePot = 0;
                    takeFeaturePot();
                } else {
                    featurePot += strikeItVal;
                }
                break;

            case FEATURE_GOLD_FEVER:
                // Each gold fever step is a feature spin steered onto a paying fruit; its line
                // value joins the pot, and after FEATURE_GOLD_FEVER_STEPS steps the pot is banked.
                spinReels(true);
                featurePot += getWinLineMoney();
                goldFeverVal++;
                if (goldFeverVal >= FEATURE_GOLD_FEVER_STEPS) {
                    takeFeaturePot();
                }
                break;

            case FEATURE_GOLD_RUSH:
                // A pot of 300 with goldRushVal 2 becomes 600.
                featurePot *= goldRushVal;
                break;

            case FEATURE_HILO_WIN:
                // Wins when the guess matches, e.g. higher with 4 then 7 adds hiLoVal; equal
                // numbers lose on either guess.
                if ((hiLoHigher && hiLoNum1 < hiLoNum2) || (!hiLoHigher && hiLoNum1 > hiLoNum2)) {
                    featurePot += hiLoVal;
                } else {
                    lose = true;
                    featurePot = 0;
                    takeFeaturePot();
                }
                break;
            case FEATURE_PLUS1_MONEY:
                featurePot += 100;
                break;
            case FEATURE_PLUS2_MONEY:
                featurePot += 200;
                break;
            case FEATURE_PLUS5_MONEY:
                featurePot += 500;
                break;
            case FEATURE_BANK_ROBBER:
                lose = true;
                featurePot = 0;
                takeFeaturePot();
                break;

            case FEATURE_PLUS1_NUDGE:
                addNudges(1);
                break;
            case FEATURE_PLUS2_NUDGES:
                addNudges(2);
                break;

            case FEATURE_REVERSE:
                // Later moveToNextFeature steps switch between forward and backward.
                featureMove *= -1;
                break;
                
            case FEATURE_QUESTION1:
            case FEATURE_QUESTION2:
                // FEATURE_CONTINUE or any value other than the three listed does nothing.
                switch (questionVal) {
                    case FEATURE_PLUS1_MONEY:
                        featurePot += 100;
                        break;
                    case FEATURE_BANK_ROBBER:
                        lose = true;
                        featurePot = 0;
                        takeFeaturePot();
                        break;
                    case FEATURE_PLUS1_NUDGE:
                        addNudges(1);
                        break;
                    default:
                        break;
                }
                break;
            // Trades the pot for nudging: the pot is forfeited, nudges are granted if none remain,
            // and the board closes with usingNudges set, so canUseNudges stays open although the
            // trail is now 0.
            case FEATURE_USE_NUDGES:
                usingNudges = true;
                featurePot = 0;
                if (nudges == 0) {
                    nudges = randGenerator.getNextInt(3, true) + 1;
                }
                takeFeaturePot();
                break;

            default:
        }
        return lose;
    }

    public int getWinLinePot() {
        return winLinePot;
    }

    public void setWinLinePotUp(boolean up) {
        winLinePotUp = up;
    }

    public boolean getWinLinePotUp() {
        return winLinePotUp;
    }

    /**
     * Gambles the line win by rotating all reels so the next fruit up or down sits on the line:
     * fruit 2 (300) moving up becomes fruit 3 (500). Below fruit 0, a random line is drawn with
     * the first two fruits forced apart, so it pays 0. It relies on the current fruit being 0..5,
     * as canUseNextWinLine requires, so the target is on the reel.
     */
    public void spinToNextWinLine() {
        int move = winLinePotUp ? 1 : -1;
        int winLine = reelFruits[0][WIN_LINE] + move;
        if (winLine >= 0) {
            for (int i = 0; i < REEL_COUNT; i++) {
                moveReelFruitToWin(i, winLine);
            }
        } else {
            int fruit1 = randGenerator.getNextInt(FRUIT_COUNT, true);
            int fruit2 = randGenerator.getNextInt(FRUIT_COUNT, true);
            int fruit3 = randGenerator.getNextInt(FRUIT_COUNT, true);
            while (fruit1 == fruit2) {
                fruit2 = randGenerator.getNextInt(FRUIT_COUNT, true);
            }
            moveReelFruitToWin(0, fruit1);
            moveReelFruitToWin(1, fruit2);
            moveReelFruitToWin(2, fruit3);
        }
        winLinePot = getWinLineMoney();
    }

    /**
     * Open while the line paid something below the top prize of 2500.
     */
    public boolean canUseNextWinLine() {
        return winLinePot > 0 && winLinePot < 2500;
    }

    public void takeWinLinePot() {
        bank += winLinePot;
        winLinePot = 0;
    }

    /**
     * Reads the fields in exactly the order save writes them; a change to either must be mirrored
     * in the other and in setDefault.
     */
    @Override
    public void load(DataInputStream in, String rmsName) throws IOException {
        goldRushVal = in.readInt();
        strikeItVal = in.readInt();
        hiLoVal = in.readInt();
        hiLoNum1 = in.readInt();
        hiLoNum2 = in.readInt();
        hiLoHigher = in.readBoolean();
        goldFeverVal = in.readInt();
        questionVal = in.readInt();

        bank = in.readInt();
        nudges = in.readInt();
        trail = in.readInt();
        featurePot = in.readInt();
        for (int i = 0; i < REEL_COUNT; i++) {
            for (int j = 0; j < REEL_SIZE; j++) {
                reelFruits[i][j] = in.readInt();
            }
        }
        for (int i = 0; i < REEL_COUNT; i++) {
            for (int j = 0; j < REEL_SIZE; j++) {
                reelCoins[i][j] = in.readInt();
            }
        }
        for (int i = 0; i < REEL_COUNT; i++) {
            reelHolded[i] = in.readBoolean();
        }
        canHoldReels = in.readBoolean();
        trailHolded = in.readBoolean();
        usingNudges = in.readBoolean();
        featureIdx = in.readInt();
        featureMove = in.readInt();
        winLinePot = in.readInt();
        winLinePotUp = in.readBoolean();
    }

    @Override
    public void save(DataOutputStream out, String rmsName) throws IOException {
        out.writeInt(goldRushVal);
        out.writeInt(strikeItVal);
        out.writeInt(hiLoVal);
        out.writeInt(hiLoNum1);
        out.writeInt(hiLoNum2);
        out.writeBoolean(hiLoHigher);
        out.writeInt(goldFeverVal);
        out.writeInt(questionVal);

        out.writeInt(bank);
        out.writeInt(nudges);
        out.writeInt(trail);
        out.writeInt(featurePot);
        for (int i = 0; i < REEL_COUNT; i++) {
            for (int j = 0; j < REEL_SIZE; j++) {
                out.writeInt(reelFruits[i][j]);
            }
        }
        for (int i = 0; i < REEL_COUNT; i++) {
            for (int j = 0; j < REEL_SIZE; j++) {
                out.writeInt(reelCoins[i][j]);
            }
        }
        for (int i = 0; i < REEL_COUNT; i++) {
            out.writeBoolean(reelHolded[i]);
        }
        out.writeBoolean(canHoldReels);
        out.writeBoolean(trailHolded);
        out.writeBoolean(usingNudges);
        out.writeInt(featureIdx);
        out.writeInt(featureMove);
        out.writeInt(winLinePot);
        out.writeBoolean(winLinePotUp);
    }

    /**
     * Writes a record with the same layout as save, every value 0 or false except winLinePotUp,
     * which is true.
     */
    @Override
    public void setDefault(DataOutputStream out, String rmsName) throws IOException {
        out.writeInt(0);
        out.writeInt(0);
        out.writeInt(0);
        out.writeInt(0);
        out.writeInt(0);
        out.writeBoolean(false);
        out.writeInt(0);
        out.writeInt(0);

        out.writeInt(0);
        out.writeInt(0);
        out.writeInt(0);
        out.writeInt(0);
        for (int i = 0; i < REEL_COUNT; i++) {
            for (int j = 0; j < REEL_SIZE; j++) {
                out.writeInt(0);
            }
        }
        for (int i = 0; i < REEL_COUNT; i++) {
            for (int j = 0; j < REEL_SIZE; j++) {
                out.writeInt(0);
            }
        }
        for (int i = 0; i < REEL_COUNT; i++) {
            out.writeBoolean(false);
        }
        out.writeBoolean(false);
        out.writeBoolean(false);
        out.writeBoolean(false);
        out.writeInt(0);
        out.writeInt(0);
        out.writeInt(0);
        out.writeBoolean(true);
    }
}
