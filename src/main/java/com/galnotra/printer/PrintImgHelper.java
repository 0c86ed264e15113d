package com.galnotra.printer;

import com.galnotra.base.bean.ImgData;
import com.galnotra.base.listen.TaskCallback;
import com.galnotra.myprinter.AbstractPrinter;
import com.galnotra.myprinter.CommandBuilder;
import com.galnotra.myprinter.PrintTaskManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Image print task manager bound to a single AbstractPrinter, which is passed to the superclass.
 */
public class PrintImgHelper extends PrintTaskManager {

    /**
     * Each override only narrows the return type so chained calls keep PrintBuild. The cast throws
     * ClassCastException if the superclass ever returns a builder other than a PrintBuild.
     */
    public class PrintBuild extends CommandBuilder {


        public PrintBuild()
        {
            // An inner class, so every builder queues commands on the helper that created it.
            super(PrintImgHelper.this);
        }

        public PrintBuild(TaskCallback taskcallback)
        {
            super(PrintImgHelper.this, taskcallback);
        }

        @Override
        public PrintBuild CreatePage(int i, int j)
        {
            return (PrintBuild) super.CreatePage(i, j);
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
        public PrintBuild density(int i)
        {
            return (PrintBuild) super.density(i);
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
        public PrintBuild paperType(int i)
        {
            return (PrintBuild) super.paperType(i);
        }

        /**
         * Shorthand for printImg(img, 1).
         */
        public PrintBuild printImg(String img)
        {
            return printImg(img, 1);
        }

        @Override
        public PrintBuild printLinedots(int i)
        {
            return (PrintBuild) super.printLinedots(i);
        }

        @Override
        public PrintBuild speed(float f)
        {
            return (PrintBuild) super.speed(f);
        }

        @Override
        public PrintBuild printImg(String img, int i)
        {
            return (PrintBuild) super.printImg(img, i);
        }
    }


    /**
     * Each call returns a fresh builder; commands are not shared between builders.
     */
    public PrintBuild build()
    {
        return new PrintBuild();
    }


    public PrintBuild build(TaskCallback taskcallback)
    {
        return new PrintBuild(taskcallback);
    }


    public PrintImgHelper(AbstractPrinter abstractprinter)
    {
        super(abstractprinter);
    }

    public void run(PrintBuild printbuild)
    {
        super.run(printbuild);
    }

    /**
     * A null imgdata is ignored and setImgDatas is not called. Otherwise the single item is
     * wrapped in a one-element list.
     */
    public void setImgData(int threshold, ImgData imgdata)
    {
        if (imgdata == null)
        {
            return;
        } else
        {
            ArrayList<ImgData> arraylist = new ArrayList<>();
            arraylist.add(imgdata);
            setImgDatas(threshold, arraylist);
            return;
        }
    }

    @Override
    public void setImgDatas(int threshold, List<ImgData> list)
    {
        super.setImgDatas(threshold, list);
    }

    @Override
    public void stopPrint()
    {
        super.stopPrint();
    }
}
