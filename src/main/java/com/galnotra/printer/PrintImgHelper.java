/*
 * Wraps the inherited print-task manager with a fluent builder for image print jobs. A caller gets
 * a PrintBuild from build(), chains page, paper and image steps, then hands the builder to run.
 * The step overrides only narrow the return type, so chaining keeps the PrintBuild subtype. Image
 * data comes in through setImgData or setImgDatas with a threshold, and stopPrint delegates to the
 * parent.
 */
package com.galnotra.printer;

import com.galnotra.base.bean.ImgData;
import com.galnotra.base.listen.TaskCallback;
import com.galnotra.myprinter.AbstractPrinter;
import com.galnotra.myprinter.CommandBuilder;
import com.galnotra.myprinter.PrintTaskManager;

import java.util.ArrayList;
import java.util.List;

public class PrintImgHelper extends PrintTaskManager {

    /**
     * Inner, non-static class: each builder is bound to the enclosing helper, which it passes to
     * CommandBuilder as its owner.
     */
    public class PrintBuild extends CommandBuilder {


        public PrintBuild()
        {
            // PrintImgHelper.this is the outer helper, so a PrintBuild can only be created through
            // a helper instance, as build() does.
            super(PrintImgHelper.this);
        }

        public PrintBuild(TaskCallback callback)
        {
            super(PrintImgHelper.this, callback);
        }

        /**
         * Each override below calls the parent and casts the result to PrintBuild. The cast
         * succeeds only while the parent returns this same builder.
         */
        @Override
        public PrintBuild CreatePage(int width, int height)
        {
            return (PrintBuild) super.CreatePage(width, height);
        }

        @Override
        public PrintBuild backoffPaper()
        {
            return (PrintBuild) super.backoffPaper();
        }

        @Override
        public PrintBuild cls()
        {
            return (PrintBuild) super.cls();
        }

        @Override
        public PrintBuild density(int num)
        {
            return (PrintBuild) super.density(num);
        }

        @Override
        public PrintBuild disenable()
        {
            return (PrintBuild) super.disenable();
        }

        @Override
        public PrintBuild enable()
        {
            return (PrintBuild) super.enable();
        }

        @Override
        public PrintBuild fixedPoint()
        {
            return (PrintBuild) super.fixedPoint();
        }

        @Override
        public PrintBuild forwardPaper()
        {
            return (PrintBuild) super.forwardPaper();
        }

        @Override
        public PrintBuild paperType(int type)
        {
            return (PrintBuild) super.paperType(type);
        }

        /**
         * Shorthand for printImg(imgName, 1).
         */
        public PrintBuild printImg(String imgName)
        {
            return printImg(imgName, 1);
        }

        @Override
        public PrintBuild printLinedots(int dot)
        {
            return (PrintBuild) super.printLinedots(dot);
        }

        @Override
        public PrintBuild speed(float speed)
        {
            return (PrintBuild) super.speed(speed);
        }

        @Override
        public PrintBuild printImg(String imgName, int num)
        {
            return (PrintBuild) super.printImg(imgName, num);
        }
    }


    /**
     * Returns a fresh builder on each call; builders are not cached or shared.
     */
    public PrintBuild build()
    {
        return new PrintBuild();
    }


    /**
     * Same as build(), but the callback is handed on to CommandBuilder.
     */
    public PrintBuild build(TaskCallback callback)
    {
        return new PrintBuild(callback);
    }


    public PrintImgHelper(AbstractPrinter printer)
    {
        super(printer);
    }

    /**
     * Accepts only a PrintBuild and passes it straight to the parent's run.
     */
    public void run(PrintBuild builder)
    {
        super.run(builder);
    }

    /**
     * A null imgData is ignored and setImgDatas is not called. Otherwise the single item is
     * wrapped in a one-element list.
     */
    public void setImgData(int threshold, ImgData imgData)
    {
        if (imgData == null)
        {
            return;
        } else
        {
            // For example, setImgData(128, img) ends up as setImgDatas(128, [img]).
            ArrayList<ImgData> imgDatas = new ArrayList<>();
            imgDatas.add(imgData);
            setImgDatas(threshold, imgDatas);
            return;
        }
    }

    @Override
    public void setImgDatas(int threshold, List<ImgData> imgDatas)
    {
        super.setImgDatas(threshold, imgDatas);
    }

    @Override
    public void stopPrint()
    {
        super.stopPrint();
    }
}
