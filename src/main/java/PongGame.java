import app.util.BaseScreen;
import app.util.Feedback;
import app.util.MelodyPlayer;
import app.util.Sprite;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class PongGame extends BaseScreen {
    PlayerData playerData;
    GameSettings cpuPaddle;
    HighScores highScores;
    BaseScreen levelScreen;
    BaseScreen gameOverScreen;
    BaseScreen menuScreen;
    Sprite courtBg;
    Sprite statusBg;
    Sprite[] pitFrames;
    Sprite[] blockFrames1;
    Sprite[] blockFrames2;
    Sprite[] paddleFrames;
    Sprite puck;
    Sprite winBanner;
    Sprite loseBanner;
    Sprite[] digits;
    Sprite spriteSheet;

    // block row arrays (5 rows each)
    byte[] leftRows;
    byte[] rightRows;

    // row Y offsets of the block columns in pixels
    static final byte[] rowYs = new byte[]{2, 13, 23, 35, 45};

    // 256-entry lookup table
    static final byte[] bounceTable = new byte[256];
static {
bounceTable[0] = 20;
bounceTable[1] = 7;
bounceTable[2] = 12;
bounceTable[3] = 21;
bounceTable[4] = 37;
bounceTable[5] = 6;
bounceTable[6] = 28;
bounceTable[7] = 9;
bounceTable[8] = 19;
bounceTable[9] = 4;
bounceTable[10] = 3;
bounceTable[11] = 15;
bounceTable[12] = 11;
bounceTable[13] = 14;
bounceTable[14] = 39;
bounceTable[15] = 21;
bounceTable[16] = 30;
bounceTable[17] = 25;
bounceTable[18] = 30;
bounceTable[19] = 31;
bounceTable[20] = 32;
bounceTable[21] = 6;
bounceTable[22] = 25;
bounceTable[23] = 12;
bounceTable[24] = 13;
bounceTable[25] = 36;
bounceTable[26] = 20;
bounceTable[27] = 16;
bounceTable[28] = 24;
bounceTable[29] = 31;
bounceTable[30] = 37;
bounceTable[31] = 34;
bounceTable[32] = 34;
bounceTable[33] = 26;
bounceTable[34] = 30;
bounceTable[35] = 23;
bounceTable[36] = 15;
bounceTable[37] = 14;
bounceTable[38] = 8;
bounceTable[39] = 33;
bounceTable[40] = 16;
bounceTable[41] = 18;
bounceTable[42] = 39;
bounceTable[43] = 5;
bounceTable[44] = 8;
bounceTable[45] = 38;
bounceTable[46] = 29;
bounceTable[47] = 16;
bounceTable[48] = 31;
bounceTable[49] = 30;
bounceTable[50] = 38;
bounceTable[51] = 1;
bounceTable[52] = 12;
bounceTable[53] = 30;
bounceTable[54] = 9;
bounceTable[55] = 23;
bounceTable[56] = 1;
bounceTable[57] = 38;
bounceTable[58] = 12;
bounceTable[59] = 2;
bounceTable[60] = 17;
bounceTable[61] = 36;
bounceTable[62] = 22;
bounceTable[63] = 4;
bounceTable[64] = 22;
bounceTable[65] = 10;
bounceTable[66] = 19;
bounceTable[67] = 9;
bounceTable[68] = 19;
bounceTable[69] = 16;
bounceTable[70] = 34;
bounceTable[71] = 17;
bounceTable[72] = 14;
bounceTable[73] = 15;
bounceTable[74] = 1;
bounceTable[75] = 6;
bounceTable[76] = 20;
bounceTable[77] = 27;
bounceTable[78] = 3;
bounceTable[79] = 16;
bounceTable[80] = 30;
bounceTable[81] = 9;
bounceTable[82] = 13;
bounceTable[83] = 9;
bounceTable[84] = 11;
bounceTable[85] = 12;
bounceTable[86] = 35;
bounceTable[87] = 1;
bounceTable[88] = 26;
bounceTable[89] = 15;
bounceTable[90] = 27;
bounceTable[91] = 29;
bounceTable[92] = 37;
bounceTable[93] = 9;
bounceTable[94] = 33;
bounceTable[95] = 38;
bounceTable[96] = 31;
bounceTable[97] = 17;
bounceTable[98] = 26;
bounceTable[99] = 32;
bounceTable[100] = 6;
bounceTable[101] = 11;
bounceTable[102] = 5;
bounceTable[103] = 34;
bounceTable[104] = 30;
bounceTable[105] = 8;
bounceTable[106] = 5;
bounceTable[107] = 11;
bounceTable[108] = 32;
bounceTable[109] = 8;
bounceTable[110] = 22;
bounceTable[111] = 28;
bounceTable[112] = 7;
bounceTable[113] = 39;
bounceTable[114] = 10;
bounceTable[115] = 17;
bounceTable[116] = 30;
bounceTable[117] = 34;
bounceTable[118] = 35;
bounceTable[119] = 39;
bounceTable[120] = 15;
bounceTable[121] = 17;
bounceTable[122] = 5;
bounceTable[123] = 18;
bounceTable[124] = 9;
bounceTable[125] = 39;
bounceTable[126] = 26;
bounceTable[127] = 24;
bounceTable[128] = 9;
bounceTable[129] = 18;
bounceTable[130] = 31;
bounceTable[131] = 3;
bounceTable[132] = 19;
bounceTable[133] = 6;
bounceTable[134] = 9;
bounceTable[135] = 37;
bounceTable[136] = 24;
bounceTable[137] = 39;
bounceTable[138] = 19;
bounceTable[139] = 31;
bounceTable[140] = 29;
bounceTable[141] = 15;
bounceTable[142] = 19;
bounceTable[143] = 21;
bounceTable[144] = 3;
bounceTable[145] = 23;
bounceTable[146] = 13;
bounceTable[147] = 5;
bounceTable[148] = 31;
bounceTable[149] = 28;
bounceTable[150] = 17;
bounceTable[151] = 28;
bounceTable[152] = 3;
bounceTable[153] = 38;
bounceTable[154] = 22;
bounceTable[155] = 29;
bounceTable[156] = 23;
bounceTable[157] = 25;
bounceTable[158] = 31;
bounceTable[159] = 7;
bounceTable[160] = 12;
bounceTable[161] = 11;
bounceTable[162] = 27;
bounceTable[163] = 11;
bounceTable[164] = 22;
bounceTable[165] = 16;
bounceTable[166] = 12;
bounceTable[167] = 17;
bounceTable[168] = 22;
bounceTable[169] = 19;
bounceTable[170] = 24;
bounceTable[171] = 16;
bounceTable[172] = 5;
bounceTable[173] = 10;
bounceTable[174] = 1;
bounceTable[175] = 39;
bounceTable[176] = 4;
bounceTable[177] = 15;
bounceTable[178] = 25;
bounceTable[179] = 14;
bounceTable[180] = 22;
bounceTable[181] = 14;
bounceTable[182] = 22;
bounceTable[183] = 19;
bounceTable[184] = 6;
bounceTable[185] = 24;
bounceTable[186] = 6;
bounceTable[187] = 22;
bounceTable[188] = 11;
bounceTable[189] = 34;
bounceTable[190] = 33;
bounceTable[191] = 33;
bounceTable[192] = 35;
bounceTable[193] = 23;
bounceTable[194] = 21;
bounceTable[195] = 6;
bounceTable[196] = 26;
bounceTable[197] = 27;
bounceTable[198] = 10;
bounceTable[199] = 4;
bounceTable[200] = 32;
bounceTable[201] = 7;
bounceTable[202] = 16;
bounceTable[203] = 14;
bounceTable[204] = 33;
bounceTable[205] = 5;
bounceTable[206] = 10;
bounceTable[207] = 7;
bounceTable[208] = 19;
bounceTable[209] = 15;
bounceTable[210] = 20;
bounceTable[211] = 20;
bounceTable[212] = 14;
bounceTable[213] = 21;
bounceTable[214] = 4;
bounceTable[215] = 20;
bounceTable[216] = 24;
bounceTable[217] = 29;
bounceTable[218] = 22;
bounceTable[219] = 13;
bounceTable[220] = 32;
bounceTable[221] = 23;
bounceTable[222] = 10;
bounceTable[223] = 26;
bounceTable[224] = 22;
bounceTable[225] = 31;
bounceTable[226] = 35;
bounceTable[227] = 35;
bounceTable[228] = 2;
bounceTable[229] = 32;
bounceTable[230] = 36;
bounceTable[231] = 25;
bounceTable[232] = 6;
bounceTable[233] = 12;
bounceTable[234] = 6;
bounceTable[235] = 11;
bounceTable[236] = 33;
bounceTable[237] = 21;
bounceTable[238] = 1;
bounceTable[239] = 8;
bounceTable[241] = 14;
bounceTable[242] = 24;
bounceTable[243] = 20;
bounceTable[244] = 21;
bounceTable[245] = 6;
bounceTable[246] = 32;
bounceTable[247] = 1;
bounceTable[248] = 1;
bounceTable[249] = 15;
bounceTable[250] = 24;
bounceTable[252] = 25;
bounceTable[253] = 36;
bounceTable[254] = 14;
bounceTable[255] = 29;
}
    int ballX;
    int ballY;
    int ballDx;
    int ballDy;
    int ballInPlay;
    int hitTimer;
    int frameTick;
    int pad;
    int leftHeld;
    int rightHeld;
    int upHeld;
    int downHeld;
    int state;      // 0=live  1=pit intro  2=round-over
    int stateTimer;
    int needsClear;
    long startTime;
    long lastTime;
    long frameDelta;
    boolean loaded;

    public void reset() {
        try {
            // Cleared first so that paint returns early instead of drawing through fields that are
            // about to be nulled.
            loaded = false;
            courtBg = null;
            statusBg = null;
            pitFrames = null;
            blockFrames1 = null;
            blockFrames2 = null;
            paddleFrames = null;
            puck = null;
            winBanner = null;
            loseBanner = null;
            digits = null;
            System.gc();
        } catch(Exception e) {
        }
    }

    public PongGame() {
        super("game");
    }

    void resetRound() {
        playerData.paddleX = 8;
        playerData.paddleY = 24;
        playerData.paddleHit = 0;
        playerData.coins = 0;
        playerData.paddleFrame = 0;
        playerData.roundWon = 0;
        leftRows = new byte[5];
        {
            int i = 0;
                do {
                    leftRows[i] = (byte)i;
            } while(++i < 5);
        }
        ballX = 42 << 4;  // 672 = 16 * 42
        ballY = 28 << 4;  // 448 = 16 * 28
        ballDx = 16;
        // This reads frameTick before it is zeroed below, so the starting vertical speed comes
        // from the last paint tick. frameTick & 0xf is 0 to 15, so ballDy is -8 to 7.
        ballDy = (frameTick & 0xf) - 8;
        ballInPlay = 0;
        hitTimer = 0;
        leftHeld = 0;
        rightHeld = 0;
        upHeld = 0;
        downHeld = 0;
        state = 1; // start with pit-rise animation
        stateTimer = 0;
        frameTick = 0;
    }

    void initOpponent() {
        cpuPaddle = new GameSettings();
        cpuPaddle.x = 72;   // 72 = CPU paddle home X
        cpuPaddle.y = 24;   // 24 = starting Y
        cpuPaddle.hit = 0;   // 0 = no CPU hit
        cpuPaddle.volume = 0;
        cpuPaddle.frame = 3;     // 3 = CPU idle sprite
        // The CPU tracks the ball only once it passes X = level. Each game played moves that line
        // one pixel left, down to 48. Example: 10 games played gives 62.
        cpuPaddle.trackX = 72 - playerData.gamesPlayed;
        if(cpuPaddle.trackX < 48) cpuPaddle.trackX = 48; // 48=hard cap
        rightRows = new byte[5];
        {
            int i = 0;
                do {
                    rightRows[i] = (byte)i;
            } while(++i < 5);
        }
    }

    void updateState() {
        long now = System.currentTimeMillis();
        // One tick is 32 ms. lastTime moves only when at least one tick has passed, so short gaps
        // add up instead of being lost. The part of a longer gap that is under 32 ms is dropped:
        // 50 ms gives 1 tick.
        frameDelta = (now - lastTime) >> 5; // >> 5 = /32ms per frame
        if(frameDelta > 0) lastTime = now;

        if(state == 0 || state == 1 && stateTimer > 95) { // 95 = pit almost risen; paddle may move
            // Limits are tested before the step, so with a large frameDelta the paddle can end up
            // past them by up to frameDelta - 1 pixels. Movement opens one tick before the intro
            // ends (95 against 96).
            if(leftHeld == 1 && (playerData.paddleX > 8)) { // 8 = min paddle X
                playerData.paddleX = (int)(playerData.paddleX - frameDelta);
            }
            if(rightHeld == 1 && (playerData.paddleX < 40)) { // 40 = max paddle X
                playerData.paddleX = (int)(playerData.paddleX + frameDelta);
            }
            if(upHeld == 1 && (playerData.paddleY > 4)) { // 4 = min paddle Y
                playerData.paddleY = (int)(playerData.paddleY - frameDelta);
            }
            if(downHeld == 1 && (playerData.paddleY < 48)) { // 48 = max paddle Y
                playerData.paddleY = (int)(playerData.paddleY + frameDelta);
            }
        }
        if(state == 1) {
            if(playerData.vibration == 1) { // 1 = vibration enabled
                Feedback.vibrate(5);
            }
            stateTimer = (int)(stateTimer + frameDelta);
            if(stateTimer > 96) { // 96 = pit-rise anim ticks
                state = 0;  // 0 = game live
                stateTimer = 0;
            }
        }
        if(state == 2) {
            stateTimer = (int)(stateTimer + frameDelta);
            if(stateTimer > 64) { // 64 = round-over display ticks
                if(playerData.roundWon == 0) {  // 0 = player lost
                    // On a lost round playerData.lives is decremented, and the game is over once
                    // it reaches 0.
                    playerData.lives--;
                    if(playerData.lives == 0) { // 0 = zero lives remaining
                        playerData.score = playerData.currentScore;
                        switchTo(gameOverScreen);
                    } else
                        switchTo(levelScreen);
                } else {
                    // The cap keeps the two-digit counter in drawScore in range.
                    if(playerData.gamesPlayed < 99) playerData.gamesPlayed++; // 99 = max games
                    switchTo(levelScreen);
                }
                stateTimer = 64; // prevent re-entry by clamping timer
            }
        }
    }

    void updateBall() {
    if(state == 0) {                                   // 0 = playing
        int bx = ballX >> 4;
        int by = ballY >> 4;
        // CPU paddle tracking — depends on ball zone
        if(bx > cpuPaddle.trackX) {
            if(bx < (cpuPaddle.x + 8)) { // 8 = CPU paddle width
                // Ball in front of CPU paddle — chase ball Y
                if(cpuPaddle.y < (by - 4))        // 4 = half-paddle offset
                    cpuPaddle.y = (int)(cpuPaddle.y + frameDelta);
                if(cpuPaddle.y > (by - 4))        // 4 = half-paddle offset
                    cpuPaddle.y = (int)(cpuPaddle.y - frameDelta);
            } else {
                // Ball behind CPU paddle — move by the ball's horizontal speed
                cpuPaddle.y = (int)(cpuPaddle.y - ((frameDelta * ballDx) >> 3)); // >> 3 = /8 scale
                if(cpuPaddle.y < 4)  cpuPaddle.y = 4;  // 4 = min Y
                if(cpuPaddle.y > 48) cpuPaddle.y = 48; // 48 = max Y
            }
        }
        // CPU paddle X eases back toward its home position
        if(cpuPaddle.x < 72) // 72 = home X
            cpuPaddle.x = (int)(cpuPaddle.x + frameDelta);
        // Wall bounce — top and bottom
        if(by < 8 || by > 52) { // 8 = top wall, 52 = bottom wall (pixels)
            if(playerData.sound > 0) MelodyPlayer.playTone(800, 10); // 800 = Hz, 10 = ms
            if(playerData.vibration == 1)   Feedback.vibrate(10);             // 10 = ms
            ballDy = -ballDy;
            // Pushing the ball back inside the walls stops the next frame from seeing it out of
            // bounds again and flipping ballDy back.
            if(by < 8)  ballY = 9  << 4; // 9  = min playable Y (pixels)
            if(by > 52) ballY = 51 << 4; // 51 = max playable Y (pixels)
        }
        // Side walls: damage the block in the ball's row, or end the round when it is gone
        int leftSafe  = 10 - (ballY >> 8);    // left wall X shifts with ball Y
        int rightSafe = 80 + (ballY >> 8);    // right wall X shifts with ball Y
        if(bx < leftSafe || bx > rightSafe) {
            int idx = rowIndex(by); // which row contains ball Y
            if(bx < leftSafe) {
                // Each row starts at its own index, 0 to 4, and gains 5 per hit, so a block takes
                // two hits before it is gone (row 2 goes 2, 7, 12). The next contact in that row
                // ends the round. Values under 10 also index the 10 block sprites in
                // drawPlayfield.
                if(leftRows[idx] < 10) {          // 10 = block gone
                    leftRows[idx] += 5;           // 5  = block damage per hit
                    // Placing the ball one pixel inside the side line keeps the reversed ball from
                    // hitting the same block again on the next frame.
                    ballX = ((leftSafe  + 1) << 4);
                    ballDx = -ballDx;
                    // Setting ballInPlay and zeroing hitTimer starts the paddle flash timing
                    // below. A new hit during a flash restarts it.
                    ballInPlay = 1; hitTimer = 0;
                    if(playerData.sound > 0) MelodyPlayer.playTone(400, 20); // 400 = Hz, 20 = ms
                    if(playerData.vibration == 1)   Feedback.vibrate(500);          // 500 = ms
                } else {
                    playerData.roundWon = 0; state = 2;
                }
            }
            if(bx > rightSafe) {
                if(rightRows[idx] < 10) {         // 10 = block gone
                    rightRows[idx] += 5;          // 5  = block damage per hit
                    ballX = ((rightSafe - 1) << 4);
                    ballDx = -ballDx;
                    ballInPlay = 1; hitTimer = 0;
                    if(playerData.sound > 0) MelodyPlayer.playTone(400, 20); // 400 = Hz, 20 = ms
                    if(playerData.vibration == 1)   Feedback.vibrate(500);          // 500 = ms
                    // Only right-side block hits score. Left-side hits only wear down the player's
                    // blocks.
                    playerData.currentScore += 10;   // 10 = points per block hit
                } else {
                    playerData.roundWon = 1; state = 2;
                }
            }
        }
        // Player paddle collision — 16x16 hit zone
        if(bx > (playerData.paddleX - 8) && bx < (playerData.paddleX + 8)  // 8 = half paddle width
            && by > (playerData.paddleY - 4) && by < (playerData.paddleY + 12)) {      // 4 = half offset, 12 = paddle height + offset
            if(playerData.sound > 0) MelodyPlayer.playTone(1200, 20); // 1200 = Hz, 20 = ms
            if(playerData.vibration == 1)   Feedback.vibrate(20);            // 20 = ms
            ballDx = -ballDx;
            if(leftHeld  == 1 && (ballDx > 12 || ballDx < -12)) ballDx = (int)(ballDx - (frameDelta << 1)); // 12 = speed threshold, << 1 = *2
            if(rightHeld == 1 && ballDx > -32 && ballDx < 32)   ballDx = (int)(ballDx + (frameDelta << 1)); // 32 = speed limit, << 1 = *2
            if(upHeld    == 1 && ballDy > -16 && ballDy < 16)   ballDy = (int)(ballDy - (frameDelta << 1)); // 16 = speed limit, << 1 = *2
            if(downHeld  == 1 && ballDy > -16 && ballDy < 16)   ballDy = (int)(ballDy + (frameDelta << 1)); // 16 = speed limit, << 1 = *2
            // This moves the ball to the paddle edge on the side its centre is already on, so it
            // leaves the hit zone instead of bouncing inside it.
            if(bx >= playerData.paddleX) ballX = ((playerData.paddleX + 8) << 4); // 8 = half paddle width, 16ths
            else                            ballX = ((playerData.paddleX - 8) << 4); // 8 = half paddle width, 16ths
            ballInPlay = 1; hitTimer = 0;
            playerData.currentScore++;
            playerData.paddleHit = 1;
        }
        // CPU paddle hit detection — right side
        if(ballDx >= 0
            && bx > cpuPaddle.x
            && by > (cpuPaddle.y - 4) && by < (cpuPaddle.y + 12)) { // 4 = half offset, 12 = paddle height + offset
            if(playerData.sound > 0) MelodyPlayer.playTone(1000, 20); // 1000 = Hz, 20 = ms
            if(playerData.vibration == 1)   Feedback.vibrate(20);            // 20 = ms
            ballDx = -ballDx;
            // This adds -1, 0 or +1 while frameTick is non-negative. Java's % keeps the dividend's
            // sign, so a negative frameTick adds -3 to -1. Either way, the clamp below holds
            // ballDy to -8 to 8.
            ballDy = ballDy + (frameTick % 3 - 1);
            // Clamp vertical speed after hit
            if(ballDy < -8) ballDy = -8;  // 8 = max CPU hit speed
            if(ballDy > 8)  ballDy = 8;   // 8 = max CPU hit speed
            if(bx <= (cpuPaddle.x + 4)) ballX = cpuPaddle.x << 4;
            else                            ballX = ((cpuPaddle.x + 8) << 4); // 8 = CPU paddle width, 16ths
            cpuPaddle.hit = 1;
            ballInPlay = 1; hitTimer = 0;
        }
        // Paddle flash — briefly show hit sprite, then reset
        if(ballInPlay == 1) {
            if(playerData.paddleHit == 1) {
                // The hit sprite shows while hitTimer is between 4 and 7. Everything resets once
                // hitTimer passes 11.
                if(hitTimer > 3 && hitTimer < 8) playerData.paddleFrame = 2; // 3–8 = flash window, 2 = hit sprite index
                else                             playerData.paddleFrame = 1; // 1 = normal sprite index
            }
            if(cpuPaddle.hit == 1) {
                if(hitTimer > 3 && hitTimer < 8) cpuPaddle.frame = 5;  // 3–8 = flash window, 5 = CPU hit sprite
                else                             cpuPaddle.frame = 4;  // 4 = CPU normal sprite
            }
            hitTimer = (int)(hitTimer + frameDelta);
            if(hitTimer > 11) { // 11 = flash length in ticks
                playerData.paddleFrame   = 0; // 0 = default sprite index
                cpuPaddle.frame       = 3; // 3 = CPU idle sprite
                playerData.paddleHit = 0; // 0 = player paddle not hit
                cpuPaddle.hit     = 0; // 0 = no CPU hit
                ballInPlay           = 0; // 0 = ball not just-hit
            }
        }
        // Enforce minimum horizontal speed
        if(ballDx > -8 && ballDx < 8) {
            if(ballDx >= 0) ballDx = 8;   // 8 = min horizontal speed
            else            ballDx = -8;  // 8 = min horizontal speed
        }
        // Advance ball position by delta-scaled velocity
        ballX = (int)(ballX + ballDx * frameDelta);
        ballY = (int)(ballY + ballDy * frameDelta);
    } else {
        // Slide the CPU paddle in during the pit intro
        if(state == 1 && stateTimer > 64) { // 64 = slide start delay
            // During the intro, after tick 64, the CPU paddle slides from 72 to 40. Once play
            // starts it eases back to 72 by frameDelta per update.
            if(cpuPaddle.x > 40) // 40 = min CPU X
                cpuPaddle.x = (int)(cpuPaddle.x - frameDelta);
        }
    }
}

    void drawPlayfield(Graphics g) {
        // Animate pit rise during the intro
        if(state == 1) {      // 1 = pit intro state
            if(stateTimer < 64) { // 64 = ticks before pit settles
                // stateTimer is under 64 here, so phaseIdx is 0 to 7, one of the 8 pit frames, at
                // 8 ticks per frame.
                int phaseIdx = stateTimer >> 3; // >> 3 = /8 to index 8 frames from 64 ticks
                pitFrames[phaseIdx].draw(g, offsetX + 32, offsetY + 24); // 32,24 = pit sprite draw-origin
            }
        }
        // Draw left-side (player) block row column — columns at X offset -4
        int rowIdx = 0;
            do {
                if(leftRows[rowIdx] < 10) { // 10 = block gone
                    blockFrames1[leftRows[rowIdx]].draw(g, offsetX - 4, offsetY + rowYs[rowIdx]); // -4 = column left-edge offset
                }

                if(rightRows[rowIdx] < 10) { // 10 = block gone
                    blockFrames2[rightRows[rowIdx]].draw(g, offsetX + 80, offsetY + rowYs[rowIdx]); // 80 = right column anchor X
                }
            } while(++rowIdx < 5);
        // The paddle is drawn shifted left by (Y - 2) / 16 pixels, matching the sloped side lines.
        // Example: paddleY 24 gives 22 >> 4 = 1, so one pixel left. The CPU paddle's cpuDrawX
        // leans right the same way.
        int drawX = playerData.paddleX - ((playerData.paddleY - 2) >> 4); // paddle X leans with its Y
        int cpuDrawX = cpuPaddle.x + ((cpuPaddle.y - 2) >> 4);   // CPU paddle X leans with its Y
        paddleFrames[playerData.paddleFrame].draw(g, offsetX + drawX, offsetY + playerData.paddleY);
        paddleFrames[cpuPaddle.frame].draw(g, offsetX + cpuDrawX, offsetY + cpuPaddle.y);
        // Puck sprite — ball rendered at 16th-pixel ball coords divided down
        if(state != 1 || stateTimer > 63) { // 1 = pit intro, 63 = pit still rising
            puck.draw(g, offsetX + (ballX >> 4), offsetY + (ballY >> 4)); // >> 4 = /16, converts 16ths to pixels
        }
        // Win / lose round-over banner overlay
        if(state == 2) {  // 2 = round over state
            if(playerData.roundWon == 1)        // 1 = player won
                winBanner.draw(g, offsetX + 16, offsetY + 20); // 16,20 = banner draw-origin
            else
                loseBanner.draw(g, offsetX + 16, offsetY + 20); // 16,20 = banner draw-origin
        }
    }

    void drawScore(Graphics g) {
        statusBg.draw(g, offsetX, offsetY + 56); // 56 = status bar Y
        int score = playerData.currentScore;
        int sMyriad = 0, sMilliad = 0, sHun = 0, sDec = 0, sUnit = 0;
        // Digits stay 0 for a zero or negative score. Only the five low decimal digits are shown,
        // so 123456 shows as 23456 and 1234 shows as 01234.
        if(score > 0) {
            sMyriad  = (score / 10000) % 10; // 10000 = ten-thousands digit (5 digits shown)
            sMilliad = (score / 1000)  % 10; // 1000 = thousands digit
            sHun     = (score / 100)   % 10; // 100 = hundreds digit
            sDec     = (score / 10)    % 10; // 10 = tens digit
            sUnit    = score % 10;
        }
        int sX = 24; // 24 = start X in status bar
        digits[sMyriad].draw(g, offsetX + sX, offsetY + 57); // 57 = Y in status bar
        sX += 4; // 4 = glyph advance in px
        digits[sMilliad].draw(g, offsetX + sX, offsetY + 57); // 57 = Y in status bar
        sX += 4; // 4 = glyph advance in px
        digits[sHun].draw(g, offsetX + sX, offsetY + 57); // 57 = Y in status bar
        sX += 4; // 4 = glyph advance in px
        digits[sDec].draw(g, offsetX + sX, offsetY + 57); // 57 = Y in status bar
        sX += 4; // 4 = glyph advance in px
        digits[sUnit].draw(g, offsetX + sX, offsetY + 57); // 57 = Y in status bar
        sX += 4; // 4 = glyph advance in px
        // gamesPlayed is capped at 99 in updateState, so two digits cover it.
        int gamesPlayed = playerData.gamesPlayed;
        int gTens = (gamesPlayed / 10) % 10; // 10 = tens digit
        int gUnit = gamesPlayed % 10;
        sX = 86; // 86 = games-played counter X in status bar
        digits[gTens].draw(g, offsetX + sX, offsetY + 57); // 57 = Y in status bar
        sX += 4; // 4 = glyph advance in px
        digits[gUnit].draw(g, offsetX + sX, offsetY + 57); // 57 = Y in status bar
        sX += 4; // 4 = glyph advance in px
    }

    /**
     * Returns the last row whose top is at or above y, scanning from row 1. For y 30 it returns 2,
     * because 30 < 35. Anything under 13, including negative y, is row 0, and anything from 45
     * down the screen is row 4. The result is always 0 to 4, so it can index the row arrays.
     */
    int rowIndex(int y) {
            int i = 1;
                do {
                    if(y < rowYs[i]) return i - 1;
            } while(++i < 5);
        return 4;
    }

    public void onEnter() {
        try {
            Feedback.setLight(0, 100);
            // playerData must be fetched before resetRound and initOpponent, which read and write
            // it.
            playerData  = (PlayerData)get("playerdata");
            highScores  = (HighScores)get("highscores");
            startTime   = System.currentTimeMillis();
            courtBg    = new Sprite("courtbg.mbp");
            statusBg    = new Sprite("statusbg.mbp");
            pitFrames   = new Sprite[8]; // 8 = pit animation frames
            blockFrames1 = new Sprite[10]; // 10 = block sprites
            blockFrames2 = new Sprite[10]; // 10 = block sprites
            paddleFrames = new Sprite[6];  // 6 = paddle sprite variants
            spriteSheet = new Sprite("pitanim.mbp");
            {
                int i = 0;
                do {
                    pitFrames[i] = spriteSheet.crop(i * 32, 0, 32, 24); // 32,24 = frame W,H in px
                } while(++i < 8); // 8 = pit frame count
            }
            spriteSheet   = new Sprite("blocks1.mbp");
            {
                int i = 0;
                do {
                    blockFrames1[i] = spriteSheet.crop(0, i * 16, 16, 16); // 16,16 = block tile W,H
                } while(++i < 10); // 10 = block sprites
            }
            spriteSheet   = new Sprite("blocks2.mbp");
            {
                int i = 0;
                do {
                    blockFrames2[i] = spriteSheet.crop(0, i * 16, 16, 16); // 16,16 = block tile W,H
                } while(++i < 10); // 10 = block sprites
            }
            spriteSheet = new Sprite("paddle.mbp");
            {
                int i = 0;
                do {
                    paddleFrames[i] = spriteSheet.crop(0, i * 16, 16, 16); // 16,16 = paddle W,H
                } while(++i < 6); // 6 = paddle sprite variants
            }
            spriteSheet  = new Sprite("winlose.mbp");
            winBanner    = spriteSheet.crop(0, 0,  64, 24); // 64,24 = banner W,H
            loseBanner   = spriteSheet.crop(0, 24, 64, 24); // 24 = lose banner Y offset; 64,24 = banner W,H
            puck         = new Sprite("puck.mbp");
            spriteSheet  = new Sprite("numbers.mbp");
            digits       = new Sprite[10]; // 10 = digit glyphs (0-9)
            {
                int i = 0;
                do {
                    digits[i] = spriteSheet.crop(0, i * 8, 8, 8); // 8,8 = digit glyph W,H
                } while(++i < 10); // 10 = digit glyphs (0-9)
            }
            spriteSheet = null;
            System.gc();
            resetRound();
            initOpponent();
            // The clock is read again after loading so load time is not counted as elapsed ticks
            // in the first frame. frameDelta 1 lets the first update move one tick.
            startTime = System.currentTimeMillis();
            lastTime  = startTime;
            frameDelta = 1L;
            frameTick  = 0;
            pad        = 0;
            // On a screen larger than 128 px, the area around the playfield is painted once on the
            // next paint.
            if(this.getWidth() > 128 || this.getHeight() > 128) { // screen larger than the 128px playfield
                needsClear = 1; // 1 = clear screen on next paint
            }
            loaded = true;
        } catch(Exception e) {
              // ignore load errors
        }
    }

    public void paint(Graphics g) {
        // Nothing is drawn or updated until onEnter has loaded every sprite.
        if(!loaded) return;
        try {
            // one tick per 32 ms
            frameTick = (int)(System.currentTimeMillis() >> 5);

            if(needsClear == 1) {       // 1 = clear screen once
                g.setClip(0, 0, getWidth(), getHeight());
                g.setColor(0x0000);     // 0x0000 = black
                g.fillRect(0, 0, getWidth(), getHeight());
                playerData.image.draw(g, offsetX - 24, offsetY - 40);
                needsClear = 0;
            }
            courtBg.draw(g, offsetX, offsetY);
            // Drawing comes before updating, so each frame shows the positions from the previous
            // update. The game advances only as often as paint runs.
            drawPlayfield(g);
            drawScore(g);
            updateState();
            updateBall();
        } catch(Exception e) {          // ignore paint errors
        }
    }

    protected void keyPressed(int code) {
        int action = getGameAction(code);
        try {
            // All held flags are cleared first, so only the most recent direction key counts, and
            // two held keys never combine.
            upHeld    = 0;
            downHeld  = 0;
            leftHeld  = 0;
            rightHeld = 0;
            if(action == Canvas.UP)    upHeld    = 1; // 1 = key pressed
            if(action == Canvas.DOWN)  downHeld  = 1;
            if(action == Canvas.RIGHT) rightHeld = 1;
            if(action == Canvas.LEFT)  leftHeld  = 1;
            if(code == KEY_STAR || code == -7) // -7 = right soft key
                switchTo(menuScreen);
        } catch(Exception e) { // silently ignore key errors
        }
    }

    protected void keyReleased(int code) {
        int action = getGameAction(code);
        // Only the released key's flag is cleared. Another key still held stays cleared from its
        // earlier press.
        if(action == Canvas.UP)    upHeld    = 0; // 0 = key released
        if(action == Canvas.DOWN)  downHeld  = 0;
        if(action == Canvas.LEFT)  leftHeld  = 0;
        if(action == Canvas.RIGHT) rightHeld = 0;
    }
}
