/*
 * Builds forty-two shared composable lambdas once, when the class is first used, and keeps them in
 * static fields for screens to pass as content. Each one wraps a dispatcher object whose integer
 * argument picks the body it renders. The dispatcher classes are ComposableLambda2 with arguments
 * 0 to 19, PdfComposableLambda with 0 to 18, ScreenLambda with 28 and 29, and LambdaDispatcher
 * with 29. The named fields after the static block are aliases of some of these, not new
 * instances.
 */
package app.conversion.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import app.composables.LambdaDispatcher;

public abstract class PreviewComposables {
    /**
     * Field numbering follows construction order, not the dispatcher argument; for example,
     * content03 wraps PdfComposableLambda 4 and content20 wraps ComposableLambda2 0.
     */
    public static final ComposableLambda content01;
    public static final ComposableLambda content02;
    public static final ComposableLambda content03;
    public static final ComposableLambda content04;
    public static final ComposableLambda content05;
    public static final ComposableLambda content06;
    public static final ComposableLambda content07;
    public static final ComposableLambda content08;
    public static final ComposableLambda content09;
    public static final ComposableLambda content10;
    public static final ComposableLambda content11;
    public static final ComposableLambda content12;
    public static final ComposableLambda content13;
    public static final ComposableLambda content14;
    public static final ComposableLambda content15;
    public static final ComposableLambda content16;
    public static final ComposableLambda content17;
    public static final ComposableLambda content18;
    public static final ComposableLambda content19;
    public static final ComposableLambda content20;
    public static final ComposableLambda content21;
    public static final ComposableLambda content22;
    public static final ComposableLambda content23;
    public static final ComposableLambda content24;
    public static final ComposableLambda content25;
    public static final ComposableLambda content26;
    public static final ComposableLambda content27;
    public static final ComposableLambda content28;
    public static final ComposableLambda content29;
    public static final ComposableLambda content30;
    public static final ComposableLambda content31;
    public static final ComposableLambda content32;
    public static final ComposableLambda content33;
    public static final ComposableLambda content34;
    public static final ComposableLambda content35;
    public static final ComposableLambda content36;
    public static final ComposableLambda content37;
    public static final ComposableLambda content38;
    public static final ComposableLambda content39;
    public static final ComposableLambda content40;
    public static final ComposableLambda content41;
    public static final ComposableLambda content42;

    static {
        // The JVM runs this block once per class loader, under its class initialization lock, so
        // every caller shares these instances. LambdaDispatcher 29 here and ScreenLambda 29 for
        // content22 share a number but are different classes, so they select unrelated bodies.
        int i0 = 29;
        content01 = ComposableLambdaKt.composableLambdaInstance(2097717774, false, new LambdaDispatcher(i0));

        int i1 = 28;
        // ScreenLambda 28 here and ScreenLambda 29 for content22 are the only two ScreenLambda
        // instances.
        content02 = ComposableLambdaKt.composableLambdaInstance(-1871395737, false, new ScreenLambda(i1));

        int i2 = 4;
        content03 = ComposableLambdaKt.composableLambdaInstance(137297965, false, new PdfComposableLambda(i2));

        int i3 = 14;
        // The same argument in two classes is not a repeat: ComposableLambda2 14 here and
        // PdfComposableLambda 14 for content09 are separate bodies, and every argument from 0 to
        // 18 appears once in each class.
        content04 = ComposableLambdaKt.composableLambdaInstance(1814787548, false, new ComposableLambda2(i3));

        int i4 = 11;
        content05 = ComposableLambdaKt.composableLambdaInstance(833552239, false, new PdfComposableLambda(i4));

        int i5 = 12;
        // content06, content07, content14 and content15 also serve as the PDF footer and spacer
        // fields below, so a change to their dispatchers reaches those rows too.
        content06 = ComposableLambdaKt.composableLambdaInstance(-1846274814, false, new PdfComposableLambda(i5));

        int i6 = 13;
        content07 = ComposableLambdaKt.composableLambdaInstance(-1792863174, false, new PdfComposableLambda(i6));

        int i7 = 15;
        content08 = ComposableLambdaKt.composableLambdaInstance(2143144822, false, new ComposableLambda2(i7));

        int i8 = 14;
        content09 = ComposableLambdaKt.composableLambdaInstance(852237896, false, new PdfComposableLambda(i8));

        int i9 = 15;
        content10 = ComposableLambdaKt.composableLambdaInstance(1755158474, false, new PdfComposableLambda(i9));

        content11 = ComposableLambdaKt.composableLambdaInstance(311110249, false, new PdfComposableLambda(1));

        int i10 = 7;
        content12 = ComposableLambdaKt.composableLambdaInstance(595095787, false, new PdfComposableLambda(i10));

        int i11 = 16;
        content13 = ComposableLambdaKt.composableLambdaInstance(-746250582, false, new ComposableLambda2(i11));

        int i12 = 16;
        content14 = ComposableLambdaKt.composableLambdaInstance(-1062081027, false, new PdfComposableLambda(i12));

        int i13 = 17;
        content15 = ComposableLambdaKt.composableLambdaInstance(-747901831, false, new PdfComposableLambda(i13));

        int i14 = 17;
        content16 = ComposableLambdaKt.composableLambdaInstance(-188989854, false, new ComposableLambda2(i14));

        int i15 = 18;
        content17 = ComposableLambdaKt.composableLambdaInstance(-1960832075, false, new PdfComposableLambda(i15));

        int i16 = 18;
        content18 = ComposableLambdaKt.composableLambdaInstance(295072676, false, new ComposableLambda2(i16));

        int i17 = 19;
        content19 = ComposableLambdaKt.composableLambdaInstance(-1588588901, false, new ComposableLambda2(i17));

        content20 = ComposableLambdaKt.composableLambdaInstance(-1819851620, false, new ComposableLambda2(0));

        content21 = ComposableLambdaKt.composableLambdaInstance(-2051114339, false, new ComposableLambda2(1));

        int i18 = 29;
        content22 = ComposableLambdaKt.composableLambdaInstance(-1693213646, false, new ScreenLambda(i18));

        content23 = ComposableLambdaKt.composableLambdaInstance(-806791393, false, new ComposableLambda2(2));

        // trailingContent points at content24, so changing this dispatcher also changes that
        // alias.
        content24 = ComposableLambdaKt.composableLambdaInstance(-1232104055, false, new PdfComposableLambda(0));

        content25 = ComposableLambdaKt.composableLambdaInstance(365579786, false, new ComposableLambda2(3));

        int i19 = 4;
        content26 = ComposableLambdaKt.composableLambdaInstance(-2057809151, false, new ComposableLambda2(i19));

        int i20 = 5;
        content27 = ComposableLambdaKt.composableLambdaInstance(2083385090, false, new ComposableLambda2(i20));

        int i21 = 6;
        content28 = ComposableLambdaKt.composableLambdaInstance(1929612035, false, new ComposableLambda2(i21));

        int i22 = 2;
        content29 = ComposableLambdaKt.composableLambdaInstance(262312444, false, new PdfComposableLambda(i22));

        int i23 = 3;
        content30 = ComposableLambdaKt.composableLambdaInstance(906708033, false, new PdfComposableLambda(i23));

        int i24 = 5;
        content31 = ComposableLambdaKt.composableLambdaInstance(516196600, false, new PdfComposableLambda(i24));

        int i25 = 7;
        content32 = ComposableLambdaKt.composableLambdaInstance(815101596, false, new ComposableLambda2(i25));

        int i26 = 8;
        content33 = ComposableLambdaKt.composableLambdaInstance(-384882733, false, new ComposableLambda2(i26));

        int i27 = 6;
        content34 = ComposableLambdaKt.composableLambdaInstance(-339082578, false, new PdfComposableLambda(i27));

        int i28 = 9;
        content35 = ComposableLambdaKt.composableLambdaInstance(-621472036, false, new ComposableLambda2(i28));

        int i29 = 10;
        content36 = ComposableLambdaKt.composableLambdaInstance(1975688899, false, new ComposableLambda2(i29));

        int i30 = 11;
        content37 = ComposableLambdaKt.composableLambdaInstance(-266671252, false, new ComposableLambda2(i30));

        int i31 = 12;
        content38 = ComposableLambdaKt.composableLambdaInstance(-681718837, false, new ComposableLambda2(i31));

        // content39 is also exposed as cardContent, so its dispatcher argument decides what that
        // card shows.
        int i32 = 13;
        content39 = ComposableLambdaKt.composableLambdaInstance(-2094645103, false, new ComposableLambda2(i32));

        int i33 = 8;
        content40 = ComposableLambdaKt.composableLambdaInstance(819857526, false, new PdfComposableLambda(i33));

        int i34 = 9;
        content41 = ComposableLambdaKt.composableLambdaInstance(407589095, false, new PdfComposableLambda(i34));

        int i35 = 10;
        // ComposableLambda2 19 and PdfComposableLambda 18 are the highest arguments used here;
        // DialogComposables continues ComposableLambda2 from 20, and ContentHolder adds
        // PdfComposableLambda 19.
        content42 = ComposableLambdaKt.composableLambdaInstance(943139192, false, new PdfComposableLambda(i35));
    }

    // Last rows of the PDF tool lists. They are declared after the static block, so the contents
    // they name are already built.
    public static final ComposableLambda trailingContent = content24;
    /**
     * Each alias holds the same instance as its source field, so identity checks treat the two as
     * one lambda. pdfToImagesFooter and pdfRotateFooter resolve to PdfComposableLambda 13 and 16.
     */
    public static final ComposableLambda pdfToImagesFooter = content07;
    public static final ComposableLambda pdfRotateFooter = content14;
    public static final ComposableLambda pdfMergeSpacer = content15;
    /**
     * pdfMergeSpacer and pdfMergeFooter point at content15 and content06, which are built from
     * PdfComposableLambda 17 and 12.
     */
    public static final ComposableLambda pdfMergeFooter = content06;
    // The A4 page hint inside the images-to-PDF card.
    public static final ComposableLambda cardContent = content39;
}
