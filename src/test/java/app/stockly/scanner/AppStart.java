/*
 * Runs the app's main activity in a loop driven by standard input. Each line sets the camera image
 * property, picks a choice, types into a labelled field, or clicks a button and waits for scanning
 * to end. After every line it prints any toast that is new since the previous line, then renders
 * the current screen twice: as indented text through print and as a PNG through draw. The toast
 * count kept in start is the only state carried between lines.
 */
package app.stockly.scanner;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start (start.sh), not a test: the app under Robolectric against the server
 * stand-in, driven by commands on stdin; after each it prints the toast shown since the last one, if
 * any, and the screen with each field's error. The host has no display, so the screenshot is a plain
 * stand-in drawing: the screen's views top to bottom, in their colours.
 */
public class AppStart extends ScannerTestBase {
    @Test
    public void start() throws Exception {
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        show();
        // Baseline taken after the first screen, so toasts raised during startup are never
        // reported as the result of a command.
        int toasts = ShadowToast.shownToastCount();
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            line = line.trim();
            // split is -1 without '=' and 0 when the line starts with one, and both cases fall
            // through to a click; "Token = abc" gives the label "Token" and the value "abc".
            int split = line.indexOf('=');
            try {
                if (line.startsWith("camera ")) {
                    // substring(7) drops the seven characters of "camera " or "choose ".
                    System.setProperty(MainActivity.CAMERA_IMAGE_SETTING, line.substring(7).trim());
                } else if (line.startsWith("choose ")) {
                    choose(line.substring(7).trim());
                } else if (split > 0) {
                    // Typed, as a user's keys do, so that the field's error goes with the change.
                    EditText field = field(line.substring(0, split).trim());
                    field.getText().replace(0, field.length(), line.substring(split + 1).trim());
                } else if (!line.isEmpty()) {
                    click(line);
                    // Polls at most 200 times at 50 ms, roughly ten seconds, while isScanning
                    // holds, settling each time so posted work can finish; the final settle runs
                    // even when the limit is reached.
                    for (int i = 0; i < 200 && activity.isScanning; i++) {
                        Thread.sleep(50);
                        settle();
                    }
                    settle();
                }
            } catch (AssertionError notOnScreen) {
                System.out.println(notOnScreen.getMessage());
            }
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("(toast) " + ShadowToast.getTextOfLatestToast());
            }
            show();
        }
    }

    private void show() throws Exception {
        // An open dialog replaces the activity in both the text listing and the picture.
        View root = dialog() != null ? dialog().getWindow().getDecorView() : activity.getWindow().getDecorView();
        System.out.println("---- screen ----");
        print(root);
        BufferedImage image = new BufferedImage(360, 760, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        // The canvas background follows the activity's theme.
        graphics.setColor(new Color(activity.isDarkTheme() ? 0x121212 : 0xFAFAFA));
        graphics.fillRect(0, 0, 360, 760);
        // The one-element array is a vertical cursor shared across the recursion, starting 16 px
        // from the top.
        draw(root, graphics, new int[]{16});
        ImageIO.write(image, "PNG", new File("target/screenshot.png"));
        System.out.println("(screenshot: target/screenshot.png; type a button's text, Label = text, choose TEXT, or camera FILE)");
    }

    private static void draw(View view, Graphics2D graphics, int[] y) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // && binds tighter than ||, so an EditText gets a row even when empty, while an empty
        // plain TextView is skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 || view instanceof EditText) {
            TextView text = (TextView) view;
            boolean button = view instanceof Button;
            // A button at y=16 fills 16 to 48 (36 - 4) and the next row starts at 56 (16 + 36 +
            // 4).
            int height = button ? 36 : 24;
            if (view.getBackground() instanceof ColorDrawable) {
                graphics.setColor(new Color(((ColorDrawable) view.getBackground()).getColor()));
                graphics.fillRect(16, y[0], 328, height - 4);
            } else if (view instanceof EditText) {
                graphics.setColor(Color.GRAY);
                graphics.drawRect(16, y[0], 328, height - 4);
            }
            graphics.setColor(new Color(text.getCurrentTextColor()));
            // Text is drawn at 80% of the view's size, bold only when its typeface is bold.
            graphics.setFont(new Font(Font.SANS_SERIF, text.getTypeface() != null && text.getTypeface().isBold() ? Font.BOLD : Font.PLAIN, Math.round(text.getTextSize() * 0.8f)));
            graphics.drawString(text.getText().toString(), 24, y[0] + height - 10);
            y[0] += height + 4;
        } else if (view.getBackground() instanceof ColorDrawable && !(view instanceof ViewGroup)) {
            graphics.setColor(new Color(((ColorDrawable) view.getBackground()).getColor()));
            graphics.fillRect(16, y[0], 328, 160);
            y[0] += 164;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                draw(((ViewGroup) view).getChildAt(i), graphics, y);
            }
        }
    }

    private static void print(View view) {
        // Returning here also skips every child, so a hidden group hides its whole subtree,
        // matching draw.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof Button) {
            System.out.println("[" + ((Button) view).getText() + "]");
        } else if (view instanceof EditText) {
            CharSequence error = ((EditText) view).getError();
            System.out.println("  > " + ((EditText) view).getText() + (error != null ? "   (! " + error + ")" : ""));
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
