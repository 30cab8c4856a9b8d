/**
 * Holds all on-screen text of the game for one language at a time, in eight public array fields
 * that callers read directly. loadLanguage first runs clear and then calls one of five private
 * loaders picked by a numeric id. Each loader allocates new arrays for all eight fields and fills
 * them with literal strings. Longer passages are stored already broken into short lines, one line
 * per element, so array lengths change with the language. The meaning of each index in labels,
 * menuTitles, dialogs and missionBriefings stays the same in all five. Until the first successful
 * load every field is null.
 */
class GameText
{
    /**
     * Story text in display order, one pre-broken line per element, with sentences running on from
     * one element to the next. The length is 32 to 45 elements depending on the language, and the
     * field is null until a language is loaded.
     */
    public String[] storyLines = null;
    /**
     * Closing text, built the same way as storyLines: 8 lines in English, 10 in Spanish and 9 in
     * the other three languages.
     */
    public String[] endingLines = null;
    /**
     * Jagged array with 9 outer entries in every language. Each inner array holds the lines for
     * one entry, and its length differs both between entries and between languages; entry 4, for
     * example, has 7 lines in English but only 4 in Italian.
     */
    public String[][] missionBriefings = null;
    /**
     * One element in most languages and two in French, so code that shows only element 0 would
     * show just the first word of the French prompt.
     */
    public String[] pressAnyKeyText = null;
    /**
     * Fixed table of 57 single-line strings addressed by position. Every loader fills the same
     * slots with the same kind of item, so one index picks the matching item in whichever language
     * is loaded.
     */
    public String[] labels = null;
    /**
     * Six upper-case menu headings in every language. In English they follow labels 2 to 7 in
     * order, apart from 'HIGH SCORES' against 'Highscore'.
     */
    public String[] menuTitles = null;
    /**
     * Five prompts, each an inner array of one to three lines. The line count of one prompt can
     * change with the language: dialogs[0] has 2 lines in English and 3 in Spanish and French.
     */
    public String[][] dialogs = null;
    /**
     * Credit lines: nine in English, Italian and German, eleven in Spanish and two in French, so
     * no fixed count fits every language.
     */
    public String[] credits = null;

    /**
     * Releases the current text so the next loader starts from nothing. The three guarded loops
     * empty their arrays before dropping them, two more have only their outer slots emptied, and
     * the remaining three are dropped as they are. Each guard skips a field that is already null,
     * so clear can run before the first load, or twice in a row, without throwing.
     */
    public void clear()
    {
        int i;

        // The loop nulls every slot before the field is dropped, so another variable still
        // pointing at the old array sees only null elements afterwards. A copy of storyLines taken
        // while English was loaded reads null at index 0 once clear has run.
        if(storyLines != null)
        {
            for(i = 0; i < storyLines.length; i++)
            {
                storyLines[i] = null;
            }
            storyLines = null;
        }
        // endingLines is dropped without being emptied, so an outside reference keeps the old
        // text. After loadLanguage(1), a copy of endingLines taken while English was loaded still
        // reads 'A complete victory was won' at index 0.
        endingLines = null;
        // labels is emptied the same way as storyLines. A reference kept to the English labels
        // array returns null at index 2 instead of 'Start Game' once clear has run.
        if(labels != null)
        {
            for(i = 0; i < labels.length; i++)
            {
                labels[i] = null;
            }
            labels = null;
        }
        // pressAnyKeyText gets the same emptying whether it holds one element or two.
        if(pressAnyKeyText != null)
        {
            for(i = 0; i < pressAnyKeyText.length; i++)
            {
                pressAnyKeyText[i] = null;
            }
            pressAnyKeyText = null;
        }
        // Only the outer slots are nulled here; each inner line array stays intact. Code that kept
        // missionBriefings[3] before the call can still read that entry's lines afterwards.
        if(missionBriefings != null)
        {
            for(i = 0; i < missionBriefings.length; i++)
            {
                missionBriefings[i] = null;
            }
            missionBriefings = null;
        }
        // dialogs is handled like missionBriefings: the outer slots are nulled and the inner
        // prompt arrays are left as they were.
        if(dialogs != null)
        {
            for(i = 0; i < dialogs.length; i++)
            {
                dialogs[i] = null;
            }
            dialogs = null;
        }
        // Like endingLines, these two arrays are released without being emptied, so outside
        // references to them keep their strings.
        menuTitles = null;
        credits = null;
    }

    // 0 English, 1 Spanish, 2 Italian, 3 German, 4 French
    public void loadLanguage(int languageId)
    {
        // clear runs before the id is checked, so the old text is gone even when no loader
        // follows. loadLanguage(5) or loadLanguage(-1) leaves all eight fields null, and a later
        // read such as labels[2] then throws NullPointerException.
        clear();
        // There is no default branch, so an id other than 0 to 4 passes through the switch with no
        // effect beyond the clear above. Each case calls exactly one loader and breaks, so two
        // loaders never run in sequence.
        switch(languageId)
        {
            case 0:
                loadEnglish();
                break;

            case 1:
                loadSpanish();
                break;

            case 2:
                loadItalian();
                break;

            case 3:
                loadGerman();
                break;

            case 4:
                loadFrench();
                break;
        }
    }

    /**
     * Assigns a freshly allocated array to each of the eight fields and fills it with English
     * text. It never reads the old values, so it does not depend on clear, although loadLanguage
     * always runs clear first. Every allocation size must equal the highest index written plus
     * one: a write past the end throws ArrayIndexOutOfBoundsException, and a size left too large
     * leaves trailing null elements for any reader that loops to length.
     */
    private void loadEnglish()
    {
        // ****************************************************************
        // * Story Lines
        // ****************************************************************
        storyLines = new String[32];
        // Indices 0 to 31 fill the 32-slot array exactly. Sentences continue across elements, as
        // 'The fruitful co-existence' does, so inserting a line means shifting every later index
        // and raising the allocation size.
        storyLines[0]  = "In 2151 A.D. artificial";
        storyLines[1]  = "intelligence found its";
        storyLines[2]  = "breakthrough with the";
        storyLines[3]  = "development of the MF robot.";
        storyLines[4]  = "The fruitful co-existence";
        storyLines[5]  = "with the machines liberated";
        storyLines[6]  = "mankind from the burden of";
        storyLines[7]  = "labor. However, suddenly the";
        storyLines[8]  = "inventor of the MF robot,";
        storyLines[9]  = "Dr. Catron, mysteriously";
        storyLines[10] = "disappeared\u2026 and ten years";
        storyLines[11] = "peacefully passed by.";
        storyLines[12] = "But then, all over the world";
        storyLines[13] = "machines attacked and killed";
        storyLines[14] = "people numbering 300 million.";
        storyLines[15] = "The humans have now fled to";
        storyLines[16] = "a secret city in the desert";
        storyLines[17] = "and mankind's best scientists";
        storyLines[18] = "and engineers have developed";
        storyLines[19] = "a new combat robot - the";
        storyLines[20] = "'Battle Angel' - in order";
        storyLines[21] = "to fight the machines.";
        storyLines[22] = "But unexpectedly the";
        storyLines[23] = "machines have located the";
        storyLines[24] = "secret city and their";
        storyLines[25] = "mighty battle robots - the";
        storyLines[26] = "MFWs - have infiltrated in";
        storyLines[27] = "order to eliminate all";
        storyLines[28] = "human beings.";
        storyLines[29] = "With the newly developed";
        storyLines[30] = "'Battle Angel', the final";
        storyLines[31] = "fight for survival now begins\u2026";

        // ****************************************************************
        // * Mission Briefing Lines
        // ****************************************************************
        missionBriefings = new String[9][];
        // Entry 0 is three lines, the same count in all five loaders. Each inner array is
        // allocated to its own line count just before its lines are written: 3 here and 9 for
        // entry 1.
        missionBriefings[0] = new String[3];
        missionBriefings[0][0] = "9 MFW-1 robots have";
        missionBriefings[0][1] = "infiltrated the secret city.";
        missionBriefings[0][2] = "Eliminate them all!";
        // From entry 1 on, a short order comes first and longer background text follows in the
        // same inner array. No separator element marks where one ends and the other begins.
        missionBriefings[1] = new String[9];
        missionBriefings[1][0] = "Some remaining MFW-1 units";
        missionBriefings[1][1] = "are still around the secret";
        missionBriefings[1][2] = "city. Find and eliminate them!";
        missionBriefings[1][3] = "The 'Battle Angel' has";
        missionBriefings[1][4] = "saved the secret city and has";
        missionBriefings[1][5] = "given us our hopes back. In";
        missionBriefings[1][6] = "order to clear the surrounding";
        missionBriefings[1][7] = "area it is again returning to";
        missionBriefings[1][8] = "the battle field";
        missionBriefings[2] = new String[9];
        missionBriefings[2][0] = "The machines are attacking";
        missionBriefings[2][1] = "with the MFW-2, a robot of";
        missionBriefings[2][2] = "the newest generation.";
        missionBriefings[2][3] = "Destroy it!";
        missionBriefings[2][4] = "The machines have suffered";
        missionBriefings[2][5] = "a defeat, but are still";
        missionBriefings[2][6] = "committed in taking the";
        missionBriefings[2][7] = "secret city with a new battle";
        missionBriefings[2][8] = "robot.";
        missionBriefings[3] = new String[8];
        missionBriefings[3][0] = "The machines are retreating.";
        missionBriefings[3][1] = "Give chase and destroy them!!";
        missionBriefings[3][2] = "The machines are becoming";
        missionBriefings[3][3] = "disordered by the mighty";
        missionBriefings[3][4] = "appearance of our";
        missionBriefings[3][5] = "'Battle Angel'. They have";
        missionBriefings[3][6] = "started to retreat. Give";
        missionBriefings[3][7] = "chase and eliminate them!";
        missionBriefings[4] = new String[7];
        missionBriefings[4][0] = "Follow the machines to the";
        missionBriefings[4][1] = "desert and destroy their";
        missionBriefings[4][2] = "commanding unit, a MFS-3";
        missionBriefings[4][3] = "robot!";
        missionBriefings[4][4] = "Our observer has found the";
        missionBriefings[4][5] = "enemy's strong point. Lead";
        missionBriefings[4][6] = "the counterattack!";
        missionBriefings[5] = new String[8];
        missionBriefings[5][0] = "Attack the machine's general";
        missionBriefings[5][1] = "headquarters at the South";
        missionBriefings[5][2] = "Pole!";
        missionBriefings[5][3] = "We have located the";
        missionBriefings[5][4] = "machine's general";
        missionBriefings[5][5] = "headquarters. It is at the";
        missionBriefings[5][6] = "South Pole. Prepare for the";
        missionBriefings[5][7] = "final battle...";
        missionBriefings[6] = new String[7];
        missionBriefings[6][0] = "Overcome the machine's";
        missionBriefings[6][1] = "defense!";
        missionBriefings[6][2] = "Today, we have the chance";
        missionBriefings[6][3] = "to change the course of";
        missionBriefings[6][4] = "history and liberate";
        missionBriefings[6][5] = "mankind. Destroy their";
        missionBriefings[6][6] = "defense! Attack!!";
        missionBriefings[7] = new String[7];
        missionBriefings[7][0] = "Overrun their last defense";
        missionBriefings[7][1] = "line and take the general";
        missionBriefings[7][2] = "headquarters!";
        missionBriefings[7][3] = "The machine's defense";
        missionBriefings[7][4] = "lines are collapsing one by";
        missionBriefings[7][5] = "one by our siege and victory";
        missionBriefings[7][6] = "seems to be near...";
        // Entry 8 is the longest English entry at 12 lines, indices 0 to 11. The English inner
        // sizes, in entry order, are 3, 9, 9, 8, 7, 8, 7, 7 and 12.
        missionBriefings[8] = new String[12];
        missionBriefings[8][0] = "Destroy the master unit of";
        missionBriefings[8][1] = "the machines - the MF-4!!";
        missionBriefings[8][2] = "The MF robots were originally";
        missionBriefings[8][3] = "unable to oppose their human";
        missionBriefings[8][4] = "masters, but Dr. Catron, their";
        missionBriefings[8][5] = "inventor, could not bear";
        missionBriefings[8][6] = "mankind's arrogance and";
        missionBriefings[8][7] = "taught the machines to feel";
        missionBriefings[8][8] = "hate, which led to this";
        missionBriefings[8][9] = "catastrophe. Now the ultimate";
        missionBriefings[8][10] = "battle between man and";
        missionBriefings[8][11] = "machine has come...";

        // ****************************************************************
        // * Ending Lines
        // ****************************************************************
        endingLines = new String[8];
        // Eight ending lines, indices 0 to 7, with sentences running across element boundaries as
        // in storyLines.
        endingLines[0] = "A complete victory was won";
        endingLines[1] = "over the machines with the";
        endingLines[2] = "destruction of the MF-4.";
        endingLines[3] = "However, no traces of Dr.";
        endingLines[4] = "Catron were found\u2026 until two";
        endingLines[5] = "months later, our national";
        endingLines[6] = "intelligence service received";
        endingLines[7] = "a strange message...";

        // ****************************************************************
        // * "Press Any Key" Lines
        // ****************************************************************
        pressAnyKeyText = new String[1];
        // English needs a single element here, while the French loader splits the same prompt over
        // two.
        pressAnyKeyText[0] = "Press Any Key";

        // ****************************************************************
        // * Labels
        // ****************************************************************
        labels = new String[57];
        // The 57 slots follow one layout in every loader. Slot 0 holds the loading text and 2 to
        // 13 the menu and settings items. 14 to 21 are control help, 22 to 38 game-flow and
        // upgrade terms, and 39 to 55 short button, status and rank words. Slot 56 holds the
        // language's own name.
        labels[0] = "Loading...";
        // Slot 1 is explicitly null in every language, so reading index 1 yields null rather than
        // text. Keeping the slot keeps every later index aligned across the five loaders.
        labels[1] = null;
        labels[2] = "Start Game";
        labels[3] = "Instructions";
        labels[4] = "Settings";
        labels[5] = "Highscore";
        labels[6] = "About";
        labels[7] = "Exit";
        labels[8] = "Sound";
        labels[9] = "Vibration";
        labels[10] = "Mode";
        labels[11] = "Language";
        labels[12] = "Resume";
        labels[13] = "Main Menu";
        labels[14] = "Move forward : 2";
        labels[15] = "Move backward : 8";
        labels[16] = "Turn left : 4";
        labels[17] = "Turn right : 6";
        labels[18] = "Fire : 5";
        labels[19] = "Radar Zoom in/out : 7/9";
        labels[20] = "Change Weapon : 1";
        labels[21] = "Options : SOFT 1";
        labels[22] = "New Game";
        labels[23] = "Load Game";
        labels[24] = "Mission failed";
        labels[25] = "Continue Mission";
        labels[26] = "Next Mission";
        labels[27] = "Stage Report";
        // Slots 28 to 32 are the score-report items and 33 to 38 the upgrade screen's terms; the
        // Spanish, Italian and French tables keep the same order with their own wording.
        labels[28] = "Energy";
        labels[29] = "Ammo supply 1";
        labels[30] = "Ammo supply 2";
        labels[31] = "Others";
        labels[32] = "Total score";
        labels[33] = "Upgrade";
        labels[34] = "Level";
        labels[35] = "Armor";
        labels[36] = "Weapon";
        labels[37] = "Defense System";
        labels[38] = "Target System";
        // Several of slots 39 to 55 are identical across languages: 44 'NEXT', 50 'SKIP' and 53/54
        // 'YES'/'NO' are written the same way by all five loaders.
        labels[39] = "PLAY";
        labels[40] = "BACK";
        labels[41] = "OK";
        labels[42] = "Continue";
        labels[43] = "Cancel";
        labels[44] = "NEXT";
        // 45 and 46 are the on and off words. Their length varies widely by language, from 2
        // characters here to 9 for the French 'EN MARCHE'.
        labels[45] = "ON";
        labels[46] = "OFF";
        // 47 to 49 are rank names, written in the same order in all five tables.
        labels[47] = "Private";
        labels[48] = "Sergeant";
        labels[49] = "Commander";
        labels[50] = "SKIP";
        labels[51] = "COST";
        labels[52] = "SAVE";
        labels[53] = "YES";
        labels[54] = "NO";
        labels[55] = "MISSION";
        // Slot 56 holds the name of the loaded language written in that language. It reads
        // 'Deutsch' after loadLanguage(3) and 'Français' after loadLanguage(4).
        labels[56] = "English";

        // ****************************************************************
        // * Menu Titles
        // ****************************************************************
        menuTitles = new String[6];
        // Upper-case headings in the same six positions that labels 2 to 7 use for the mixed-case
        // menu items.
        menuTitles[0] = "START GAME";
        menuTitles[1] = "INSTRUCTIONS";
        menuTitles[2] = "SETTINGS";
        menuTitles[3] = "HIGH SCORES";
        menuTitles[4] = "ABOUT";
        menuTitles[5] = "EXIT";

        // ****************************************************************
        // * Dialogs
        // ****************************************************************
        dialogs = new String[5][];
        // Dialog 0 is a warning line plus a question, two elements in English. Dialogs 1 to 4 are
        // one line each here, but dialog 4 takes two lines in Spanish and French.
        dialogs[0] = new String[2];
        dialogs[0][0] = "Existing data will be deleted.";
        dialogs[0][1] = "Continue?";
        dialogs[1] = new String[1];
        dialogs[1][0] = "Are You sure want to Exit?";
        dialogs[2] = new String[1];
        dialogs[2][0] = "The point is insufficient.";
        dialogs[3] = new String[1];
        dialogs[3][0] = "It challenges again?";
        dialogs[4] = new String[1];
        dialogs[4][0] = "Advance to next mission?";

        // ****************************************************************
        // * Credits
        // ****************************************************************
        credits = new String[9];
        // Nine credit lines, each one element. The other loaders split or shorten this text
        // differently, down to two lines in French.
        credits[0] = "Published by northgate";
        credits[1] = "URL:www.northgate.example";
        credits[2] = "Email:info@northgate.example";
        credits[3] = "Product of ironleaf corp";
        credits[4] = "Version 1.0.0";
        credits[5] = "URL:www.ironleaf.example";
        credits[6] = "Email:game@ironleaf.example";
        credits[7] = "COPYRIGHT, IRONLEAF CORP.";
        credits[8] = "2004.ALL RIGHTS RESERVED";
    }

    /**
     * Follows the same structure as the English loader, with Spanish text. Array sizes grow where
     * the wording needs more lines: 37 story lines, 10 ending lines, 14 lines in briefing 8 and 11
     * credit lines.
     */
    private void loadSpanish()
    {
        // ****************************************************************
        // * Story Lines
        // ****************************************************************
        storyLines = new String[37];
        storyLines[0]  = "En 2151 A.D. , la inteligencia";
        storyLines[1]  = "artificial tuvo su ruptura con";
        storyLines[2]  = "el desarrollo del robot MF.";
        storyLines[3]  = "La co-existencia con las";
        storyLines[4]  = "máquinas liberó la";
        storyLines[5]  = "humanidad del agobio de";
        storyLines[6]  = "labor. Sin embargo, de";
        storyLines[7]  = "repente el inventor del robot";
        storyLines[8]  = "MF, Doctor Catron,";
        storyLines[9]  = "desapareció";
        storyLines[10] = "misteriosamente\u2026 y diez";
        storyLines[11] = "años pasaron tranquilamente.";
        storyLines[12] = "Pero después, las máquinas";
        storyLines[13] = "atacaron por todo el mundo";
        storyLines[14] = "y mataron trescientas";
        storyLines[15] = "millones de personas. Los";
        storyLines[16] = "humanos se escaparon a";
        storyLines[17] = "una ciudad secreta en el";
        storyLines[18] = "desierto, y los mejores";
        storyLines[19] = "científicos e ingenieros";
        storyLines[20] = "crearon un nuevo robot de";
        storyLines[21] = "combate";
        storyLines[22] = "- el \"Angel de Batalla\" -";
        storyLines[23] = "para luchar contra las";
        storyLines[24] = "máquinas.";
        storyLines[25] = "Pero inesperadamente las";
        storyLines[26] = "máquinas localizaron la";
        storyLines[27] = "ciudad secreta y sus";
        storyLines[28] = "potentes robots";
        storyLines[29] = "- los MFWs - infiltraron";
        storyLines[30] = "para eliminar a todos los";
        storyLines[31] = "humanos.";
        storyLines[32] = "Con el nuevo";
        storyLines[33] = "\"Angel de Batalla\", el";
        storyLines[34] = "combate final por la";
        storyLines[35] = "supervivencia comienza";
        storyLines[36] = "ahora\u2026";

        // ****************************************************************
        // * Mission Briefing Lines
        // ****************************************************************
        missionBriefings = new String[9][];
        // Inner sizes here are 3, 9, 9, 9, 7, 8, 7, 8 and 14. Entries 3, 7 and 8 take more lines
        // than their English counterparts while keeping the same index.
        missionBriefings[0] = new String[3];
        missionBriefings[0][0] = "Los robots MFW-1 han";
        missionBriefings[0][1] = "infiltrado la ciudad secreta.";
        missionBriefings[0][2] = "Eliminalos todos!";
        missionBriefings[1] = new String[9];
        missionBriefings[1][0] = "Algunos MFW-1 restantes";
        missionBriefings[1][1] = "siguen por la ciudad.";
        missionBriefings[1][2] = "Buscalos y eliminalos!";
        missionBriefings[1][3] = "El \"Angel de Batalla\" ha";
        missionBriefings[1][4] =  "salvado la ciudad secreta y";
        missionBriefings[1][5] =  "nos ha devuelto la esperanza.";
        missionBriefings[1][6] =  "Para despejar el area, está";
        missionBriefings[1][7] =  "regresando al campo de";
        missionBriefings[1][8] =  "batalla.";
        missionBriefings[2] = new String[9];
        missionBriefings[2][0] = "Las máquinas están";
        missionBriefings[2][1] = "atacando con el MFW-2, un";
        missionBriefings[2][2] = "robot de la generación más";
        missionBriefings[2][3] = "reciente. Destruyelo!";
        missionBriefings[2][4] = "Las máquinas han sufrido";
        missionBriefings[2][5] = "la derrota, pero siguen";
        missionBriefings[2][6] = "comprometidos en llevarse";
        missionBriefings[2][7] = "la ciudad secreta con un";
        missionBriefings[2][8] = "nuevo robot de combate.";
        missionBriefings[3] = new String[9];
        missionBriefings[3][0] = "Las máquinas se están";
        missionBriefings[3][1] = "retirando. Siguelos y";
        missionBriefings[3][2] = "destruyelos!!";
        missionBriefings[3][3] = "Las máquinas están";
        missionBriefings[3][4] = "volviendose desordenados";
        missionBriefings[3][5] = "por la poderosa aparencía";
        missionBriefings[3][6] = "de nuestro \"Angel de Batalla\".";
        missionBriefings[3][7] = "Empezaron a retirarse.";
        missionBriefings[3][8] = "Siguelos y destruyelos!";
        missionBriefings[4] = new String[7];
        missionBriefings[4][0] = "Persigue las máquinas";
        missionBriefings[4][1] = "hasta el desierto y destruye";
        missionBriefings[4][2] = "la unidad que está al mando,";
        missionBriefings[4][3] = "un robot MFS-3. Nuestro";
        missionBriefings[4][4] = "observador ha encontrado";
        missionBriefings[4][5] = "el punto del enemigo. Lleva";
        missionBriefings[4][6] = "el contraataque!";
        missionBriefings[5] = new String[8];
        missionBriefings[5][0] = "Ataca a los cuarteles";
        missionBriefings[5][1] = "generales de las máquinas";
        missionBriefings[5][2] = "que están en el Polo Sur!";
        missionBriefings[5][3] = "Hemos localizado los";
        missionBriefings[5][4] = "cuarteles generales de las";
        missionBriefings[5][5] = "maquinas. Están en el Polo";
        missionBriefings[5][6] = "Sur. Prepara para la batalla";
        missionBriefings[5][7] = "final.";
        missionBriefings[6] = new String[7];
        missionBriefings[6][0] = "Invade la defensa de las";
        missionBriefings[6][1] = "máquinas!";
        missionBriefings[6][2] = "Hoy, tenemos la oportunidad";
        missionBriefings[6][3] = "de cambiar el curso de la";
        missionBriefings[6][4] = "historia y liberar la";
        missionBriefings[6][5] = "humanidad. Destruye sus";
        missionBriefings[6][6] = "defenses! Ataca!";
        missionBriefings[7] = new String[8];
        missionBriefings[7][0] = "Invade la última linea de";
        missionBriefings[7][1] = "defensa y captura a los";
        missionBriefings[7][2] = "cuarteles generales!";
        missionBriefings[7][3] = "La línea de defensa de las";
        missionBriefings[7][4] = "máquinas están";
        missionBriefings[7][5] = "derrumbandose uno por";
        missionBriefings[7][6] = "uno y la victoria parece";
        missionBriefings[7][7] = "ya nuestra.";
        // Fourteen lines, indices 0 to 13, which fills the allocation exactly.
        missionBriefings[8] = new String[14];
        missionBriefings[8][0] = "Destruye la unidad maestro";
        missionBriefings[8][1] = "de las máquinas - el MF-4 !!";
        missionBriefings[8][2] = "Los robots MF eran";
        missionBriefings[8][3] = "originalmente incapaces de";
        missionBriefings[8][4] = "oponer a sus maestros los";
        missionBriefings[8][5] = "humanos, pero";
        missionBriefings[8][6] = "Doctor Catron, el inventor,";
        missionBriefings[8][7] = "no pudo aguantar la";
        missionBriefings[8][8] = "arrogancia de los humanos";
        missionBriefings[8][9] = "y enseño las máquinas a";
        missionBriefings[8][10] = "sentir odio, lo cual condujo";
        missionBriefings[8][11] = "a esta catastrofe. Ahora la";
        missionBriefings[8][12] = "última batalla entre hombre";
        missionBriefings[8][13] = "y máquina ha llegado\u2026";

        // ****************************************************************
        // * Ending Lines
        // ****************************************************************
        endingLines = new String[10];
        // Ten ending lines, two more than English, at indices 0 to 9.
        endingLines[0] = "La Victoria completa sobre";
        endingLines[1] = "las máquinas fue llevada a";
        endingLines[2] = "cabo por la destrucción de";
        endingLines[3] = "los MF-4. Sin embargo, no";
        endingLines[4] = "hubieron rastros de";
        endingLines[5] = "Doctor Catron\u2026 hasta dos";
        endingLines[6] = "meses más tarde, que";
        endingLines[7] = "nuestro servicio de";
        endingLines[8] = "inteligencia nacional";
        endingLines[9] = "recibió un mensaje extraño.";

        // ****************************************************************
        // * "Press Any Key" Lines
        // ****************************************************************
        pressAnyKeyText = new String[1];
        // One element holds the whole prompt, as in English.
        pressAnyKeyText[0] = "Presione cualquier tecla";

        // ****************************************************************
        // * Labels
        // ****************************************************************
        labels = new String[57];
        // Same 57-slot layout as English, with index 1 again null.
        labels[0] = "Descargando...";
        labels[1] = null;
        labels[2] = "Empezar El Juego";
        labels[3] = "Instrucciónes";
        labels[4] = "Propiedades";
        labels[5] = "Mejores Resultados";
        labels[6] = "Sobre el Juego";
        labels[7] = "Salir";
        labels[8] = "Sonido";
        labels[9] = "Vibración";
        labels[10] = "Modo";
        labels[11] = "Lenguaje";
        labels[12] = "Resumir";
        labels[13] = "Menu Principal";
        labels[14] = "Mover adelante : 2";
        labels[15] = "Mover atrás : 8";
        labels[16] = "Girar izquierda : 4";
        labels[17] = "Girar derecha : 6";
        labels[18] = "Disparar : 5";
        labels[19] = "Radar zoom in/out : 7/9";
        labels[20] = "Cambiar arma : 1";
        labels[21] = "Opciones : SOFT 1";
        labels[22] = "Partida Nueva";
        labels[23] = "Cargar Partida";
        labels[24] = "Misión fracasada";
        labels[25] = "Continuar Misión";
        labels[26] = "Siguiente Misión";
        labels[27] = "Misión cumplida";
        labels[28] = "Energía restante";
        labels[29] = "Munición suministro 1";
        labels[30] = "Munición suministro 2";
        labels[31] = "Otros";
        labels[32] = "Resultado total";
        labels[33] = "Actualización";
        labels[34] = "nivel";
        labels[35] = "Armadura";
        labels[36] = "Armas";
        labels[37] = "Defensa";
        labels[38] = "Fijar como objetivo";
        // Slots 39 to 41, 44 to 46, 50 and 52 to 54 carry exactly the same text as the English
        // table; the rest of this range is Spanish.
        labels[39] = "PLAY";
        labels[40] = "BACK";
        labels[41] = "OK";
        labels[42] = "Continuar";
        labels[43] = "Cancelar";
        labels[44] = "NEXT";
        labels[45] = "ON";
        labels[46] = "OFF";
        labels[47] = "Privado";
        labels[48] = "Sargento";
        labels[49] = "Comandante";
        labels[50] = "SKIP";
        labels[51] = "COSTO";
        labels[52] = "SAVE";
        labels[53] = "YES";
        labels[54] = "NO";
        labels[55] = "MISIÓN";
        labels[56] = "Español";

        // ****************************************************************
        // * Menu Titles
        // ****************************************************************
        menuTitles = new String[6];
        menuTitles[0] = "EMPEZAR EL JUEGO";
        menuTitles[1] = "INSTRUCCIÓNES";
        menuTitles[2] = "PROPIEDADES";
        menuTitles[3] = "MEJORES RESULTADOS";
        menuTitles[4] = "SOBRE EL JUEGO";
        menuTitles[5] = "SALIR";

        // ****************************************************************
        // * Dialogs
        // ****************************************************************
        dialogs = new String[5][];
        dialogs[0] = new String[3];
        dialogs[0][0] = "_Los datos anteriores del juego ";
        dialogs[0][1] = "serán borrados,";
        dialogs[0][2] = "\u00bfDesea empezar de nuevo?";
        dialogs[1] = new String[1];
        dialogs[1][0] = "\u00bfQuiere terminar el juego?";
        dialogs[2] = new String[1];
        dialogs[2][0] = "Tu puntaje no es suficiente.";
        dialogs[3] = new String[1];
        dialogs[3][0] = "\u00bfDesea continuar el juego?";
        // Dialog 4 is split over two lines here, so a renderer has to take the line count from
        // dialogs[4].length instead of assuming one line.
        dialogs[4] = new String[2];
        dialogs[4][0] = "\u00bfDesea continuar";
        dialogs[4][1] = "la próximo misión?";

        // ****************************************************************
        // * Credits
        // ****************************************************************
        credits = new String[11];
        // Eleven credit lines, two more than English, because the rights notice is spread over
        // four elements, 7 to 10.
        credits[0] = "Creado por northgate";
        credits[1] = "URL:www.northgate.example";
        credits[2] = "Email:info@northgate.example";
        credits[3] = "Producto de ironleaf corp";
        credits[4] = "Versión 1.0.0";
        credits[5] = "URL:www.ironleaf.example";
        credits[6] = "Email:game@ironleaf.example";
        credits[7] = "DERECHOS RESERVADOS,";
        credits[8] = "IRONLEAF CORP.";
        credits[9] = "2004.TODOS LOS DERECHOS";
        credits[10] = "RESERVADOS";
    }

    /**
     * Fills the same layout with Italian text, at yet other sizes: 38 story lines, 9 ending lines
     * and briefing entries of 3, 11, 9, 7, 4, 9, 8, 8 and 15 lines.
     */
    private void loadItalian()
    {
        // ****************************************************************
        // * Story Lines
        // ****************************************************************
        storyLines = new String[38];
        // Story lines run from 0 to 37 in a 38-slot array.
        storyLines[0]  = "Nel 2151,";
        storyLines[1]  = "il progresso tecnologico";
        storyLines[2]  = "ha permesso all'uomo";
        storyLines[3]  = "di creare un robot \"MF\";";
        storyLines[4]  = "in grodo di ragionare.";
        storyLines[5]  = "Gli umani dispongono di MF";
        storyLines[6]  = "programmati per soddisfare";
        storyLines[7]  = "qualsiasi loro bisogno.";
        storyLines[8]  = "Un giorno Dott. Cartron ,";
        storyLines[9]  = "il creatore di \"MF\",";
        storyLines[10] = "scomparisce.";
        storyLines[11] = "Dieci anni dopo...";
        storyLines[12] = "Intorno al mondo, accade";
        storyLines[13] = "una cosa che nessuno";
        storyLines[14] = "avrebbe potuto immaginare;";
        storyLines[15] = "Robot uccide i suoi creatori,";
        storyLines[16] = "gli esseri umani.";
        storyLines[17] = "Nel frattempo...";
        storyLines[18] = "Le macchine si rivoltano";
        storyLines[19] = "i loro creatori e";
        storyLines[20] = "3 bilioni della razza umana";
        storyLines[21] = "va in rovina.";
        storyLines[22] = "A dispetto di";
        storyLines[23] = "questi propositi,";
        storyLines[24] = "gli uomini costruiscono";
        storyLines[25] = "una città segreta e";
        storyLines[26] = "i vari gruppi di scienziati";
        storyLines[27] = "impegnati di creare";
        storyLines[28] = "un robot da battglia.";
        storyLines[29] = "A quel punto,";
        storyLines[30] = "le macchine scopriscono";
        storyLines[31] = "il posto della";
        storyLines[32] = "città artificiale e";
        storyLines[33] = "i loro robot da battaglia";
        storyLines[34] = "\"MFW\" invadono la città.";
        storyLines[35] = "Finalmente, gli umani";
        storyLines[36] = "fanno partecipare";
        storyLines[37] = "i'Soldati' alla guerra.";

        // ****************************************************************
        // * Mission Briefing Lines
        // ****************************************************************
        missionBriefings = new String[9][];
        missionBriefings[0] = new String[3];
        missionBriefings[0][0] = "9 \"MF-1\" sono penetrati";
        missionBriefings[0][1] = "nella città artificiale.";
        missionBriefings[0][2] = "Respingi tutti i nemici.";
        // Entry 1 is 11 lines here, indices 0 to 10, against 9 in English and Spanish and 12 in
        // German and French.
        missionBriefings[1] = new String[11];
        missionBriefings[1][0] = "Attacca MFW-1";
        missionBriefings[1][1] = "ancora rimasti intorno";
        missionBriefings[1][2] = "alla città artificiale.";
        missionBriefings[1][3] = "I 'Soldati' sono riusciti a";
        missionBriefings[1][4] =  "difendere la città";
        missionBriefings[1][5] =  "dall'attacco di Macchine";
        missionBriefings[1][6] =  "quindi la razza umana";
        missionBriefings[1][7] =  "ha una nuova speranza.";
        missionBriefings[1][8] =  "Elimina le macchine";
        missionBriefings[1][9] =  "nella zona circostante che";
        missionBriefings[1][10] =  "stanno ancora rimasti.";
        missionBriefings[2] = new String[9];
        missionBriefings[2][0] = "Attacca \"MFW-2\";";
        missionBriefings[2][1] = "i nuovi robot da battiglia.";
        missionBriefings[2][2] = "Le macchine";
        missionBriefings[2][3] = "non si imbarazzano,";
        missionBriefings[2][4] = "anche se i 'Soldati'";
        missionBriefings[2][5] = "presentano davanti a loro,";
        missionBriefings[2][6] = "un'altra volta attaccano";
        missionBriefings[2][7] = "la città artificiale con";
        missionBriefings[2][8] = "un nuovo specie di robot.";
        missionBriefings[3] = new String[7];
        missionBriefings[3][0] = "Le macchine si ritirano.";
        missionBriefings[3][1] = "Per le minacciose difese";
        missionBriefings[3][2] = "delle truppe 'Soldati',";
        missionBriefings[3][3] = "le nemiche retrocedono.";
        missionBriefings[3][4] = "Taglia ritirata";
        missionBriefings[3][5] = "alle truppe macchine e";
        missionBriefings[3][6] = "respingi!!";
        // Entry 4 is only four lines in Italian, against 7 or 8 elsewhere, so the line count of an
        // entry has no fixed minimum across languages.
        missionBriefings[4] = new String[4];
        missionBriefings[4][0] = "Segui le macchine";
        missionBriefings[4][1] = "al deserto dove c'è";
        missionBriefings[4][2] = "il robot comandante MFS-3.";
        missionBriefings[4][3] = "Eliminarlo!";
        missionBriefings[5] = new String[9];
        missionBriefings[5][0] = "Attacca il comando generale";
        missionBriefings[5][1] = "al Polo Sud.";
        missionBriefings[5][2] = "Abbiamo trovato";
        missionBriefings[5][3] = "il comando generale.";
        missionBriefings[5][4] =  "Quel posto,";
        missionBriefings[5][5] =  "nel punto più distante";
        missionBriefings[5][6] =  "da tutto il mondo.";
        missionBriefings[5][7] =  "Inizia";
        missionBriefings[5][8] =  "l'ultima guerra umana..";
        missionBriefings[6] = new String[8];
        missionBriefings[6][0] = "Supera ogni difesa";
        missionBriefings[6][1] = "delle macchine!!";
        missionBriefings[6][2] = "Continuando";
        missionBriefings[6][3] = "la serie di successi,";
        missionBriefings[6][4] = "il morale della umana";
        missionBriefings[6][5] = "è altissimo.";
        missionBriefings[6][6] = "Distrugge gli avversari!!";
        missionBriefings[6][7] = "Ora, attacca!";
        missionBriefings[7] = new String[8];
        missionBriefings[7][0] = "Sorpassa";
        missionBriefings[7][1] = "l'ultima linea difensiva";
        missionBriefings[7][2] = "dei nemici e entra";
        missionBriefings[7][3] = "nel loro comando generale!";
        missionBriefings[7][4] = "Le loro linee difensive";
        missionBriefings[7][5] = "sono cadute uno per uno,";
        missionBriefings[7][6] = "seguendo la nostra difesa";
        missionBriefings[7][7] = "si avvicina fine della guerra";
        // Entry 8 reaches 15 lines, indices 0 to 14, the most of any entry in any of the five
        // loaders.
        missionBriefings[8] = new String[15];
        missionBriefings[8][0] = "Elimina MF-4,";
        missionBriefings[8][1] = "il boss dei robot!!";
        missionBriefings[8][2] = "Un robot non può";
        missionBriefings[8][3] = "danneggiare l'Umanità,";
        missionBriefings[8][4] = "inoltre MF sono stati creati";
        missionBriefings[8][5] = "da attaccare";
        missionBriefings[8][6] = "ogni forma di nemici";
        missionBriefings[8][7] = "ma non gli esseri umani.";
        missionBriefings[8][8] = "Tuttavia, Dott. Cartron non";
        missionBriefings[8][9] = "poteva soffrire gli umani";
        missionBriefings[8][10] = "che trattano male i robot.";
        missionBriefings[8][11] = "Ora Dott. mostra se stesso";
        missionBriefings[8][12] = "con MF-4, il robot";
        missionBriefings[8][13] = "più avanzato e evoluto";
        missionBriefings[8][14] = "mai realizzato.";

        // ****************************************************************
        // * Ending Lines
        // ****************************************************************
        endingLines = new String[9];
        // Nine ending lines, indices 0 to 8.
        endingLines[0] = "Ottene una vittoria completa";
        endingLines[1] = "con l'esplosione del MF-4.";
        endingLines[2] = "Tuttavia, non ha potuto";
        endingLines[3] = "trovare la traccia di";
        endingLines[4] = "Dott. Cartron.";
        endingLines[5] = "Dopo due settimane, il";
        endingLines[6] = "servizio di intelligenza";
        endingLines[7] = "nazionale riceve";
        endingLines[8] = "un strano messaggio.";

        // ****************************************************************
        // * "Press Any Key" Lines
        // ****************************************************************
        pressAnyKeyText = new String[1];
        // Single-element prompt, as in English, Spanish and German.
        pressAnyKeyText[0] = "Premi un tasto qualsiasi";

        // ****************************************************************
        // * Labels
        // ****************************************************************
        labels = new String[57];
        // Slot 0 holds the same loading text as the English table, and slot 1 is null as in every
        // table.
        labels[0] = "Loading...";
        labels[1] = null;
        labels[2] = "Start Gioco";
        labels[3] = "Istruzioni";
        labels[4] = "Modalità";
        labels[5] = "Punteggi Migliori";
        labels[6] = "Guida";
        labels[7] = "Esci dal gioco";
        labels[8] = "Suono";
        labels[9] = "Vibrazione";
        labels[10] = "Difficoltà";
        labels[11] = "Lingua";
        labels[12] = "Torna al gioco";
        labels[13] = "Menu Principali";
        labels[14] = "Avanti : 2";
        labels[15] = "Indietro : 8";
        labels[16] = "Sinistra : 4";
        labels[17] = "Destra : 6";
        labels[18] = "Lancia : 5";
        labels[19] = "Radar Zoom in/out : 7/9";
        labels[20] = "Cambia Arma : 1";
        labels[21] = "Opzioni : SOFT 1";
        labels[22] = "Nuovo gioco";
        labels[23] = "Scarica il gioco";
        labels[24] = "Missione fallita";
        labels[25] = "Continua Missione";
        labels[26] = "Missione Prossima";
        labels[27] = "Missioni riuscite";
        labels[28] = "Energia";
        labels[29] = "Armate_ 1";
        labels[30] = "Armate_ 2";
        labels[31] = "Altri";
        labels[32] = "Totale";
        labels[33] = "Aggiornamento";
        labels[34] = "Livello";
        labels[35] = "Difesa";
        labels[36] = "Arme";
        labels[37] = "Sistema di difesa";
        labels[38] = "Sistema di bersaglio";
        labels[39] = "PLAY";
        labels[40] = "BACK";
        labels[41] = "OK";
        labels[42] = "Continua";
        labels[43] = "Cancellare";
        labels[44] = "NEXT";
        labels[45] = "ON";
        labels[46] = "OFF";
        labels[47] = "Soldato";
        labels[48] = "Sergente";
        labels[49] = "Comandante";
        labels[50] = "SKIP";
        labels[51] = "COSTO";
        labels[52] = "SAVE";
        labels[53] = "YES";
        labels[54] = "NO";
        labels[55] = "MISSIONE";
        labels[56] = "Italiano";

        // Slots 2 to 7 are written a second time after the full table, and each later assignment
        // replaces the earlier one. Slot 7 therefore ends as 'Esce dal gioco', while slots 2 to 6
        // receive the same text they already held.
        labels[2] = "Start Gioco";
        labels[3] = "Istruzioni";
        labels[4] = "Modalità";
        labels[5] = "Punteggi Migliori";
        labels[6] = "Guida";
        labels[7] = "Esce dal gioco";

        // ****************************************************************
        // * Menu Titles
        // ****************************************************************
        menuTitles = new String[6];
        // Six headings, as in every loader.
        menuTitles[0] = "START GIOCO";
        menuTitles[1] = "ISTRUZIONI";
        menuTitles[2] = "MODALITÀ";
        menuTitles[3] = "PUNTEGGI MIGLIORI";
        menuTitles[4] = "GUIDA";
        menuTitles[5] = "ESCI DAL GIOCO";

        // ****************************************************************
        // * Dialogs
        // ****************************************************************
        dialogs = new String[5][];
        // Dialog 0 takes two lines here, as in English and German.
        dialogs[0] = new String[2];
        dialogs[0][0] = "Tuttu i dati saranno cancellati.";
        dialogs[0][1] = "Vuoi cominciare nuovamente?";
        dialogs[1] = new String[1];
        dialogs[1][0] = "Vuoi davvero chiudere?";
        dialogs[2] = new String[1];
        dialogs[2][0] = "I punti non sono sufficienti.";
        dialogs[3] = new String[1];
        dialogs[3][0] = "Vuoi risfidare?";
        dialogs[4] = new String[1];
        dialogs[4][0] = "Vai alla missione successiva.";

        // ****************************************************************
        // * Credits
        // ****************************************************************
        credits = new String[9];
        // Nine credit lines in the same order as English, with Italian words for some of the line
        // prefixes.
        credits[0] = "Pubblicato da northgate";
        credits[1] = "Sito:www.northgate.example";
        credits[2] = "Email:info@northgate.example";
        credits[3] = "Prodotti da ironleaf corp";
        credits[4] = "Versione 1.0.0";
        credits[5] = "Sito:www.ironleaf.example";
        credits[6] = "Email:game@ironleaf.example";
        credits[7] = "COPYRIGHT, IRONLEAF CORP.";
        credits[8] = "2004.ALL RIGHTS RESERVED";
    }

    /**
     * Fills the same layout with German text. It has the largest story array, 45 lines, and
     * briefing entries of 3, 12, 11, 10, 8, 8, 7, 9 and 14 lines.
     */
    private void loadGerman()
    {
        // ****************************************************************
        // * Story Lines
        // ****************************************************************
        storyLines = new String[45];
        // Indices 0 to 44 fill the 45-slot array, 13 lines more than the English story.
        storyLines[0] = "Im Jahre 2151 A.D. erlangte";
        storyLines[1] = "die künstliche Intelligenz";
        storyLines[2] = "mit der Entwicklung eines";
        storyLines[3] = "ersten Cyborgs, dem MF Robot,";
        storyLines[4] = "den Durchbruch. Die";
        storyLines[5] = "friedliche Koexistenz mit";
        storyLines[6] = "den Maschinen verhalf der";
        storyLines[7] = "Menschheit zu neuem Wohlstand";
        storyLines[8] = "und Wachstum. Der geniale";
        storyLines[9] = "Entwickler des MF Roboters,";
        storyLines[10] = "Dr. Catron, verschwand";
        storyLines[11] = "jedoch plötzlich mysteriös";
        storyLines[12] = "und wurde nie wieder";
        storyLines[13] = "aufgefunden... seitdem sind";
        storyLines[14] = "10 friedliche Jahre vergangen.";
        storyLines[15] = "Vor kurzem aber fingen die";
        storyLines[16] = "Maschinen an zu rebellieren,";
        storyLines[17] = "um die Weltherrschaft zu";
        storyLines[18] = "übernehmen. 300 Millionen";
        storyLines[19] = "menschliche Opfer sind";
        storyLines[20] = "bereits zu beklagen. Der";
        storyLines[21] = "menschliche Widerstand";
        storyLines[22] = "formiert sich nun in der";
        storyLines[23] = "legendären vergessenen";
        storyLines[24] = "Wüstenstadt, in der unsere";
        storyLines[25] = "begabtesten Wissenschaftler";
        storyLines[26] = "nach Waffensystemen forschen,";
        storyLines[27] = "um den Kampf gegen die";
        storyLines[28] = "Maschinen aufzunehmen.";
        storyLines[29] = "Die neuesten Entwicklungen";
        storyLines[30] = "sind jedoch äußerst";
        storyLines[31] = "beunruhigend: Die Maschinen";
        storyLines[32] = "haben die vergessene Stadt";
        storyLines[33] = "lokalisiert und sind mit";
        storyLines[34] = "ihren gefürchteten";
        storyLines[35] = "Kampfeinheiten, den MFWs,";
        storyLines[36] = "eingedrungen um. Unser";
        storyLines[37] = "Widerstand und das";
        storyLines[38] = "Schicksal der Menschheit";
        storyLines[39] = "werden heute entschieden!";
        storyLines[40] = "Nehmen Sie unseren neuesten";
        storyLines[41] = "Kampfroboter, den";
        storyLines[42] = "'Battle Angel', und";
        storyLines[43] = "verteidigen Sie die";
        storyLines[44] = "vergessene Stadt!";

        // ****************************************************************
        // * Mission Briefing Lines
        // ****************************************************************
        missionBriefings = new String[9][];
        // Entry 0 keeps three lines, as in all five loaders.
        missionBriefings[0] = new String[3];
        missionBriefings[0][0] = "9 MFW-1 haben die vergessene";
        missionBriefings[0][1] = "Stadt infiltriert. Zerstören";
        missionBriefings[0][2] = "Sie diese!";
        missionBriefings[1] = new String[12];
        missionBriefings[1][0] = "Einige MFW-1 Einheiten";
        missionBriefings[1][1] = "befinden sich noch immer in";
        missionBriefings[1][2] = "der Umgebung der Stadt.";
        missionBriefings[1][3] = "Finden und eliminieren Sie";
        missionBriefings[1][4] =  "diese!";
        missionBriefings[1][5] =  "Unser 'Battle Angel' hat";
        missionBriefings[1][6] =  "die vergessene Stadt und";
        missionBriefings[1][7] =  "unseren Widerstand gerettet.";
        missionBriefings[1][8] =  "Kehren Sie nun an die Front";
        missionBriefings[1][9] =  "zurück und säubern Sie die";
        missionBriefings[1][10] =  "Umgebung von restlichen";
        missionBriefings[1][11] =  "Feindeinheiten!";
        missionBriefings[2] = new String[11];
        missionBriefings[2][0] = "Die Maschinen reorganisieren";
        missionBriefings[2][1] = "den Angriff mit dem MFW-2,";
        missionBriefings[2][2] = "einem Roboter der neuesten";
        missionBriefings[2][3] = "Generation. Zerstören Sie";
        missionBriefings[2][4] = "diesen!";
        missionBriefings[2][5] = "Die Maschinen haben eine";
        missionBriefings[2][6] = "schwere Niederlage";
        missionBriefings[2][7] = "einstecken müssen, aber mit";
        missionBriefings[2][8] = "einer neuen Kampfeinheit";
        missionBriefings[2][9] = "wird ein neuer Angriff";
        missionBriefings[2][10] = "vorbereitet.";
        missionBriefings[3] = new String[10];
        missionBriefings[3][0] = "Die Maschinen ziehen sich";
        missionBriefings[3][1] = "zurück. Verfolgen und";
        missionBriefings[3][2] = "zerstören Sie die Maschinen!!";
        missionBriefings[3][3] = "Durch die mächtige Kampfkraft";
        missionBriefings[3][4] = "unseres 'Battle Angels' ist";
        missionBriefings[3][5] = "die Angriffsformation der";
        missionBriefings[3][6] = "Maschinen in Chaos geraten.";
        missionBriefings[3][7] = "Die Maschinen ziehen sich";
        missionBriefings[3][8] = "zurück\u2026 verfolgen und";
        missionBriefings[3][9] = "zerstören Sie sie!";
        missionBriefings[4] = new String[8];
        missionBriefings[4][0] = "Folgen Sie den Maschinen in";
        missionBriefings[4][1] = "die Wüste und zerstören Sie";
        missionBriefings[4][2] = "Ihre Führungseinheit, den";
        missionBriefings[4][3] = "MFS-3!";
        missionBriefings[4][4] = "Unsere Späher haben die";
        missionBriefings[4][5] = "feindlichen Stellungen";
        missionBriefings[4][6] = "erkundet. Leiten Sie den";
        missionBriefings[4][7] = "Gegenangriff ein!";
        missionBriefings[5] = new String[8];
        missionBriefings[5][0] = "Attackieren und zerstören Sie";
        missionBriefings[5][1] = "das Hauptquartier der";
        missionBriefings[5][2] = "Maschinen am Südpol!";
        missionBriefings[5][3] = "Wir haben das Hauptquartier";
        missionBriefings[5][4] =  "der Maschinen lokalisiert.";
        missionBriefings[5][5] =  "Es befindet sich am Südpol.";
        missionBriefings[5][6] =  "Bereiten Sie sich auf die";
        missionBriefings[5][7] =  "finale Schlacht vor!";
        missionBriefings[6] = new String[7];
        missionBriefings[6][0] = "Brechen Sie durch den";
        missionBriefings[6][1] = "Verteidungsring der Maschinen!";
        missionBriefings[6][2] = "Heute stehen wir vor der";
        missionBriefings[6][3] = "Möglichkeit, den Lauf der";
        missionBriefings[6][4] = "Geschichte zu ändern und die";
        missionBriefings[6][5] = "Menschheit zu befreien.";
        missionBriefings[6][6] = "Für die Freiheit!!";
        missionBriefings[7] = new String[9];
        missionBriefings[7][0] = "Überrennen Sie den letzten";
        missionBriefings[7][1] = "Verteidigungsring und nehmen";
        missionBriefings[7][2] = "Sie den Führerbunker ein!";
        missionBriefings[7][3] = "Die Verteidungsstellungen der";
        missionBriefings[7][4] = "Maschinen brechen unter";
        missionBriefings[7][5] = "unserem mächtigen";
        missionBriefings[7][6] = "Belagerungsring sukzessive";
        missionBriefings[7][7] = "ein und unser Sieg scheint";
        missionBriefings[7][8] = "nah...";
        missionBriefings[8] = new String[14];
        missionBriefings[8][0] = "Zerstören Sie die Leiteinheit";
        missionBriefings[8][1] = "der Maschinen - den MF-4!!";
        missionBriefings[8][2] = "Die MF Cyborgs waren";
        missionBriefings[8][3] = "ursprünglich unfähig, ihre";
        missionBriefings[8][4] = "menschlichen Herren";
        missionBriefings[8][5] = "anzugreifen. Aber ihr Erfinder,";
        missionBriefings[8][6] = "Dr. Catron, konnte die";
        missionBriefings[8][7] = "menschliche Arroganz gegenüber";
        missionBriefings[8][8] = "den Maschinen nicht ertragen";
        missionBriefings[8][9] = "und lehrte die Maschinen zu";
        missionBriefings[8][10] = "hassen, was zu dieser";
        missionBriefings[8][11] = "Katastrophe führte. Nun steht";
        missionBriefings[8][12] = "der letzte Kampf zwischen";
        missionBriefings[8][13] = "Mensch und Maschine bevor...";

        // ****************************************************************
        // * Ending Lines
        // ****************************************************************
        endingLines = new String[9];
        endingLines[0] = "Mit der Zerstörung des MF-4";
        endingLines[1] = "wurde ein vollständiger Sieg";
        endingLines[2] = "errungen. Jedoch ist auch";
        endingLines[3] = "diesmal Dr. Catron spurlos";
        endingLines[4] = "verschwunden\u2026";
        endingLines[5] = "Aber zwei Monate später";
        endingLines[6] = "wurde eine verwirrende";
        endingLines[7] = "Meldung durch unsere";
        endingLines[8] = "Geheimdienste empfangen\u2026";

        // ****************************************************************
        // * "Press Any Key" Lines
        // ****************************************************************
        pressAnyKeyText = new String[1];
        // Single-element prompt.
        pressAnyKeyText[0] = "Beliebige Taste drücken";

        // ****************************************************************
        // * Labels
        // ****************************************************************
        labels = new String[57];
        // Same 57-slot layout; slot 0 keeps the same loading text as the English table, as in
        // Italian.
        labels[0] = "Loading...";
        labels[1] = null;
        labels[2] = "Spiel Starten";
        labels[3] = "Einstellungen";
        labels[4] = "Optionen";
        labels[5] = "High Score";
        labels[6] = "About";
        labels[7] = "Beenden";
        labels[8] = "Sound";
        labels[9] = "Vibration";
        labels[10] = "Modus";
        labels[11] = "Sprache";
        labels[12] = "Weiterspielen";
        labels[13] = "Hauptmenü";
        labels[14] = "Vorwärts : 2";
        labels[15] = "Rückwärts : 8";
        labels[16] = "Links : 4";
        labels[17] = "Rechts : 6";
        labels[18] = "Feuer : 5";
        labels[19] = "Radar Zoom in/out : 7/9";
        labels[20] = "Waffe wechseln : 1";
        labels[21] = "Optionen : SOFT 1";
        labels[22] = "Neues Spiel";
        labels[23] = "Spiel laden";
        labels[24] = "Mission verfehlt";
        labels[25] = "Mission Fortsetzen";
        labels[26] = "Nächste Mission";
        labels[27] = "Stage Report";
        labels[28] = "Energie";
        labels[29] = "Munition 1";
        labels[30] = "Munition 2";
        labels[31] = "Others";
        labels[32] = "Total score";
        labels[33] = "Upgrade";
        labels[34] = "Level";
        labels[35] = "Panzerung";
        labels[36] = "Waffen";
        labels[37] = "Abwehrsystem";
        labels[38] = "Zielsystem";
        // Slots 39, 40, 45, 46 and 52 hold German words here, where the Spanish and Italian tables
        // keep the English text. Slots 44, 50, 53 and 54 stay identical to English.
        labels[39] = "Spielen";
        labels[40] = "Zurück";
        labels[41] = "OK";
        labels[42] = "Weiter";
        labels[43] = "Abbrechen";
        labels[44] = "NEXT";
        labels[45] = "EIN";
        labels[46] = "AUS";
        labels[47] = "Private";
        labels[48] = "Sergeant";
        labels[49] = "Commander";
        labels[50] = "SKIP";
        labels[51] = "Kosten";
        labels[52] = "Speichern";
        labels[53] = "YES";
        labels[54] = "NO";
        labels[55] = "MISSION";
        labels[56] = "Deutsch";

        // ****************************************************************
        // * Menu Titles
        // ****************************************************************
        menuTitles = new String[6];
        menuTitles[0] = "SPIEL STARTEN";
        menuTitles[1] = "EINSTELLUNGEN";
        menuTitles[2] = "OPTIONEN";
        menuTitles[3] = "HIGH SCORES";
        menuTitles[4] = "ABOUT";
        menuTitles[5] = "BEENDEN";

        // ****************************************************************
        // * Dialogs
        // ****************************************************************
        dialogs = new String[5][];
        // Dialog 0 is two lines and the other four dialogs are one line each.
        dialogs[0] = new String[2];
        dialogs[0][0] = "Vorhandene Daten werden";
        dialogs[0][1] = "gelöscht.  Neu starten?";
        dialogs[1] = new String[1];
        dialogs[1][0] = "Wirklich beenden?";
        dialogs[2] = new String[1];
        dialogs[2][0] = "Punkte reichen nicht aus.";
        dialogs[3] = new String[1];
        dialogs[3][0] = "Weiterspielen?";
        dialogs[4] = new String[1];
        dialogs[4][0] = "Nächste Mission starten?";

        // ****************************************************************
        // * Credits
        // ****************************************************************
        credits = new String[9];
        // The German credits are the same nine lines as the English ones, in the same order.
        credits[0] = "Published by northgate";
        credits[1] = "URL:www.northgate.example";
        credits[2] = "Email:info@northgate.example";
        credits[3] = "Product of ironleaf corp";
        credits[4] = "Version 1.0.0";
        credits[5] = "URL:www.ironleaf.example";
        credits[6] = "Email:game@ironleaf.example";
        credits[7] = "COPYRIGHT, IRONLEAF CORP.";
        credits[8] = "2004.ALL RIGHTS RESERVED";
    }

    /**
     * Fills the same layout with French text. It is the only loader with a two-element prompt and
     * the only one with just two credit lines. Sizes are 38 story lines, 9 ending lines and
     * briefing entries of 3, 12, 8, 10, 7, 8, 7, 8 and 13 lines.
     */
    private void loadFrench()
    {
        // ****************************************************************
        // * Story Lines
        // ****************************************************************
        storyLines = new String[38];
        // Indices 0 to 37. Some French lines are longer than any English story line: index 1 is 36
        // characters, while the longest English line is about 30.
        storyLines[0]  = "À 2151 A.D,";
        storyLines[1]  = "I'intelligence artificielle a trouvé";
        storyLines[2]  = "sa percée significative";
        storyLines[3]  = "avec le développement";
        storyLines[4]  = "du robot de MF.";
        storyLines[5]  = "La coexistence salutaire";
        storyLines[6]  = "avec les machines a libéré";
        storyLines[7]  = "I'humanité du fardeau du travail.";
        storyLines[8]  = "Soudainement un jour,";
        storyLines[9] = "l'inventeur du robot de MF,";
        storyLines[10] = "Dr. Catron,";
        storyLines[11] = "a mystérieusement disparu";
        storyLines[12] = "et en cette condition,";
        storyLines[13] = "dix ans ont passé près.";
        storyLines[14] = "Cependant,";
        storyLines[15] = "les machines ont commencé à";
        storyLines[16] = "attaquer et tuer des personnes";
        storyLines[17] = "partout dans le monde.";
        storyLines[18] = "Après un moment,";
        storyLines[19] = "les machines se sont levées";
        storyLines[20] = "dans la révolte et ont étendu";
        storyLines[21] = "environ 300 millions d'humains";
        storyLines[22] = "en cendres.";
        storyLines[23] = "Afin de combattre les machines,";
        storyLines[24] = "les humains se sont maintenant";
        storyLines[25] = "sauvés à une ville secrète au";
        storyLines[26] = "coeur du désert, et puis les";
        storyLines[27] = "ingénieurs ont développé un";
        storyLines[28] = "nouveau robot de combat,";
        storyLines[29] = "'Soldat'.";
        storyLines[30] = "À ce moment, les machines";
        storyLines[31] = "ont localisé la ville secrète";
        storyLines[32] = "et les robots de combat, MFWs,";
        storyLines[33] = "ont infiltré cette ville";
        storyLines[34] = "afin d'éliminer l'humanité.";
        storyLines[35] = "Avec le 'Soldier',";
        storyLines[36] = "le combat final pour la survie";
        storyLines[37] = "commence par la suite...";

        // ****************************************************************
        // * Mission Briefing Lines
        // ****************************************************************
        missionBriefings = new String[9][];
        missionBriefings[0] = new String[3];
        missionBriefings[0][0] = "Les 9 MFW-1s";
        missionBriefings[0][1] = "ont infiltré la ville secrète.";
        missionBriefings[0][2] = "Éliminez-les tous !";
        // Entry 1 runs to 12 lines, indices 0 to 11.
        missionBriefings[1] = new String[12];
        missionBriefings[1][0] = "Quelques MFW-1s restantent";
        missionBriefings[1][1] = "autour de la ville secrète.";
        missionBriefings[1][2] = "Trouvez-et éliminez-les tous!";
        missionBriefings[1][3] = "'Soldat' a sauvé la ville secrète";
        missionBriefings[1][4] =  "et nous a donné nos espoirs";
        missionBriefings[1][5] =  "en arrière.";
        missionBriefings[1][6] =  "À ce moment même,";
        missionBriefings[1][7] =  "afin de dégager";
        missionBriefings[1][8] =  "les MFW-1s restants";
        missionBriefings[1][9] =  "dehors de la ville secrète,";
        missionBriefings[1][10] =  "il retourne encore";
        missionBriefings[1][11] =  "au champ de bataille.";
        missionBriefings[2] = new String[8];
        missionBriefings[2][0] = "Détruisez les MFW-2,";
        missionBriefings[2][1] = "les robots de combat";
        missionBriefings[2][2] = "de la plus nouvelle génération.";
        missionBriefings[2][3] = "Une fois de plus,";
        missionBriefings[2][4] = "les machines sont commises";
        missionBriefings[2][5] = "en prenant la ville secrète";
        missionBriefings[2][6] = "avec un nouveau robot de";
        missionBriefings[2][7] = "bataille.";
        missionBriefings[3] = new String[10];
        missionBriefings[3][0] = "Les machines retraitent.";
        missionBriefings[3][1] = "Détruisez les troupes de";
        missionBriefings[3][2] = "machine en retraite !!";
        missionBriefings[3][3] = "Les machines deviennent";
        missionBriefings[3][4] =  "désordonnées par l'aspect";
        missionBriefings[3][5] =  "puissant de 'Soldat' et";
        missionBriefings[3][6] =  "commencent à retraiter.";
        missionBriefings[3][7] =  "Éliminez les troupes de";
        missionBriefings[3][8] =  "machine en arrêtant la";
        missionBriefings[3][9] =  "retraite!!";
        missionBriefings[4] = new String[7];
        missionBriefings[4][0] = "Attaquez le bastion des";
        missionBriefings[4][1] = "machines dans le désert et";
        missionBriefings[4][2] = "détruisez le robot aux";
        missionBriefings[4][3] = "commandes, MFS-3 !";
        missionBriefings[4][4] = "Notre observateur a trouvé";
        missionBriefings[4][5] = "le bastion de l'ennemi.";
        missionBriefings[4][6] = "Menez la contrer !";
        missionBriefings[5] = new String[8];
        missionBriefings[5][0] = "Attaquez les sièges sociaux";
        missionBriefings[5][1] = "généraux de la machine";
        missionBriefings[5][2] = "chez le Pôle du sud !";
        missionBriefings[5][3] = "Nous avons localisé les";
        missionBriefings[5][4] =  "sièges sociaux généraux de";
        missionBriefings[5][5] =  "la machine chez le Pôle du sud.";
        missionBriefings[5][6] =  "Préparez-vous à la bataille";
        missionBriefings[5][7] =  "finale...";
        missionBriefings[6] = new String[7];
        missionBriefings[6][0] = "Surmontez la défense";
        missionBriefings[6][1] = "de la machine !";
        missionBriefings[6][2] = "Le moral de l'humanité entière";
        missionBriefings[6][3] = "est maintenant très haut.";
        missionBriefings[6][4] = "Avec cela,";
        missionBriefings[6][5] = "détruisez leur défense !";
        missionBriefings[6][6] = "Attaque ! !";
        missionBriefings[7] = new String[8];
        missionBriefings[7][0] = "Débordez leur dernière ligne";
        missionBriefings[7][1] = "de la défense et prenez les";
        missionBriefings[7][2] = "sièges sociaux généraux !";
        missionBriefings[7][3] = "Les lignes de la défense";
        missionBriefings[7][4] =  "des machines s'effondrent";
        missionBriefings[7][5] =  "un après un par notre siège,";
        missionBriefings[7][6] =  "et puis la victoire semble";
        missionBriefings[7][7] =  "finalement presque être.";
        // Entry 8 has 13 lines, indices 0 to 12.
        missionBriefings[8] = new String[13];
        missionBriefings[8][0] = "Détruisez l'unité principale";
        missionBriefings[8][1] = "des machines, le MF-4 ! !";
        missionBriefings[8][2] = "Les robots de MF";
        missionBriefings[8][3] = "ne pouvaient pas à l'origine";
        missionBriefings[8][4] = "s'opposer à leurs maîtres";
        missionBriefings[8][5] = "humains, mais Dr. Catron,";
        missionBriefings[8][6] = "leur inventeur, ne pourrait pas";
        missionBriefings[8][7] = "soutenir l'arrogance de";
        missionBriefings[8][8] = "l'humanité.";
        missionBriefings[8][9] = "Pour le présent,";
        missionBriefings[8][10] = "la bataille finale";
        missionBriefings[8][11] = "parmi les hommes et";
        missionBriefings[8][12] = "les machines est venue...";

        // ****************************************************************
        // * Ending Lines
        // ****************************************************************
        endingLines = new String[9];
        // Nine ending lines, indices 0 to 8.
        endingLines[0] = "Une victoire complète a été";
        endingLines[1] = "gagnée contre des machines";
        endingLines[2] = "avec la destruction du MF-4.";
        endingLines[3] = "Cependant, aucune trace de";
        endingLines[4] = "Dr. Catron n'a été trouvée.";
        endingLines[5] = "Deux mois plus tard, notre";
        endingLines[6] = "service d'intelligence";
        endingLines[7] = "national a reçu un message";
        endingLines[8] = "étrange.";

        // ****************************************************************
        // * "Press Any Key" Lines
        // ****************************************************************
        pressAnyKeyText = new String[2];
        // The prompt is split over two elements here, the only loader to do so. Code that shows
        // only pressAnyKeyText[0] would display just 'Appuyez'.
        pressAnyKeyText[0] = "Appuyez";
        pressAnyKeyText[1] = "sur n'importe quelle touche";

        // ****************************************************************
        // * Labels
        // ****************************************************************
        labels = new String[57];
        // Same 57-slot layout, with index 1 null.
        labels[0] = "Chargement...";
        labels[1] = null;
        labels[2] = "Commencez Le Jeu";
        labels[3] = "Aides";
        labels[4] = "Arrangements";
        labels[5] = "Points";
        labels[6] = "Au sujet de jeu";
        labels[7] = "Sortie";
        labels[8] = "Bruit";
        labels[9] = "Vibration";
        labels[10] = "Difficulté";
        labels[11] = "Langue";
        labels[12] = "Retour";
        labels[13] = "Retour au Menu";
        labels[14] = "En avant : 2";
        labels[15] = "Vers l'arrière : 8";
        labels[16] = "Vers la gauche : 4";
        labels[17] = "Vers la droite : 6";
        labels[18] = "Mise à feu : 5";
        labels[19] = "Radar Zoom : 7/9";
        labels[20] = "Changement de l'arme : 1";
        labels[21] = "Options : SOFT 1";
        labels[22] = "Nouveau Jeu";
        labels[23] = "Jeu de charge";
        labels[24] = "Mission échoue";
        labels[25] = "Misson Continue";
        labels[26] = "Prochaine Mission";
        labels[27] = "Dégagement de l'étape";
        labels[28] = "Énergie restante";
        labels[29] = "Offre d'arme_ 1";
        labels[30] = "Offre d'arme_ 2";
        labels[31] = "D'autres";
        labels[32] = "Total";
        labels[33] = "Mise à niveau";
        labels[34] = "Niveau";
        labels[35] = "Défense";
        labels[36] = "Arme";
        labels[37] = "Taux d'action d'éviter";
        labels[38] = "Taux d'un bon coup";
        labels[39] = "PLAY";
        labels[40] = "BACK";
        labels[41] = "OK";
        labels[42] = "Continuez";
        labels[43] = "Annulation";
        labels[44] = "NEXT";
        // 45 and 46 are the longest on and off words of the five tables.
        labels[45] = "EN MARCHE";
        labels[46] = "EN ARRÊT";
        labels[47] = "Privé";
        labels[48] = "Sergent";
        labels[49] = "Commandant";
        labels[50] = "SKIP";
        labels[51] = "CO\u00dbT";
        labels[52] = "SAVE";
        labels[53] = "YES";
        labels[54] = "NO";
        labels[55] = "MISSION";
        labels[56] = "Fran\u00e7ais";

        // ****************************************************************
        // * Menu Titles
        // ****************************************************************
        menuTitles = new String[6];
        // Six headings, each the upper-case form of labels 2 to 7 in this table, in the same
        // order.
        menuTitles[0] = "COMMENCEZ LE JEU";
        menuTitles[1] = "AIDES";
        menuTitles[2] = "ARRANGEMENTS";
        menuTitles[3] = "POINTS";
        menuTitles[4] = "AU SUJET DE JEU";
        menuTitles[5] = "SORTIE";

        // ****************************************************************
        // * Dialogs
        // ****************************************************************
        dialogs = new String[5][];
        // Dialog 0 takes three lines, like the Spanish one.
        dialogs[0] = new String[3];
        dialogs[0][0] = "Les données de jeu précédentes";
        dialogs[0][1] = "seront supprimées. Voulez-vous";
        dialogs[0][2] = "remettre en marche le jeu ?";
        dialogs[1] = new String[1];
        dialogs[1][0] = "Voulez-vous vraiment finir ce jeu ?";
        dialogs[2] = new String[1];
        dialogs[2][0] = "Les points font défaut.";
        dialogs[3] = new String[1];
        dialogs[3][0] = "Voulez-vous offrir une autre bataille?";
        // Dialog 4 is two lines. The first element ends with a trailing space that stays part of
        // the string.
        dialogs[4] = new String[2];
        dialogs[4][0] = "Voulez-vous procéder à ";
        dialogs[4][1] = "la prochaine mission?";

        // ****************************************************************
        // * Credits
        // ****************************************************************
        credits = new String[2];
        // Only two credit lines are written and the array is sized two, so a loop to
        // credits.length shows two lines in French against nine or eleven elsewhere.
        credits[0] = "Édité par northgate";
        credits[1] = "Produit de Corp. de ironleaf";
    }
}
