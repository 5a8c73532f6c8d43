package game;

import javax.microedition.lcdui.Font;

public final class Fonts {
    // proportional, bold, large: the font GameScreen's constructor asks for
    static Font defaultFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
}
