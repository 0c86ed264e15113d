/*
 * Accumulates a printer job as an ordered list of named PrintCommand entries through chainable
 * methods, each appending one entry (printImg appends two) and returning the builder, so the list
 * keeps call order. An optional TaskCallback, the image name and the list index of its placeholder
 * are kept in package-visible fields next to the task manager.
 */
package com.galnotra.myprinter;

import com.galnotra.base.listen.TaskCallback;

import java.util.ArrayList;
import java.util.List;

public abstract class CommandBuilder {
    final PrintTaskManager taskManager;
    final List<PrintCommand> bytesList;
    TaskCallback callback;
    /**
     * imgIndex starts at -1, meaning no image placeholder has been added; printImg sets it to the
     * placeholder's list position.
     */
    String imgName; int imgIndex;

    public CommandBuilder(PrintTaskManager taskManager) {
        this.taskManager = taskManager;
        bytesList = new ArrayList<>();
        imgIndex = -1;
    }

    public CommandBuilder(PrintTaskManager taskManager, TaskCallback callback) {
        this.taskManager = taskManager;
        bytesList = new ArrayList<>();
        imgIndex = -1;
        this.callback = callback;
    }

    /**
     * Width and height travel as an int array, which is Serializable as PrintCommand requires.
     */
    public CommandBuilder CreatePage(int width, int height) {
        bytesList.add(new PrintCommand("SET_PAPER_SIZE", new int[]{width, height}));
        return this;
    }

    public CommandBuilder backoffPaper() {
        bytesList.add(new PrintCommand("BACKOFF", null));
        return this;
    }

    public CommandBuilder cls() {
        bytesList.add(new PrintCommand("CLS", null));
        return this;
    }

    public CommandBuilder density(int num) {
        bytesList.add(new PrintCommand("SET_DENSITY", num));
        return this;
    }

    public CommandBuilder disenable() {
        bytesList.add(new PrintCommand("DISENABLE", null));
        return this;
    }

    public CommandBuilder enable() {
        bytesList.add(new PrintCommand("ENABLE", null));
        return this;
    }

    public CommandBuilder fixedPoint() {
        bytesList.add(new PrintCommand("FIXED POINT", null));
        return this;
    }

    public CommandBuilder forwardPaper() {
        bytesList.add(new PrintCommand("FORWARD", null));
        return this;
    }

    public CommandBuilder paperType(int type) {
        bytesList.add(new PrintCommand("SET_PAPER_TYPE", type));
        return this;
    }

    /**
     * A null or empty name adds nothing. Otherwise the name gets the PRINT_IMG prefix and imgIndex
     * records the placeholder: with three commands already queued, imgIndex becomes 3, the
     * placeholder lands at 3 and PAGE_NUM at 4. A second call overwrites both name and index.
     */
    public CommandBuilder printImg(String imgName, int num) {
        if (imgName != null && !imgName.isEmpty()) {
            this.imgName = "PRINT_IMG" + imgName;
            imgIndex = bytesList.size();
            bytesList.add(new PrintCommand("img data", null));
            bytesList.add(new PrintCommand("PAGE_NUM", num));
        }
        return this;
    }

    public CommandBuilder printLinedots(int dot) {
        bytesList.add(new PrintCommand("LINE_DOTS", dot));
        return this;
    }

    /**
     * The float is autoboxed to a Float, which is Serializable.
     */
    public CommandBuilder speed(float speed) {
        bytesList.add(new PrintCommand("SET_SPEED", speed));
        return this;
    }
}
