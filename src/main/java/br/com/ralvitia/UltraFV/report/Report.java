/*
 * Base for PDF reports. createPdf checks a local setting and that a PDF reader app is installed,
 * writes an A4 file named by timestamp into a Download subfolder, and opens it in a viewer.
 * Between opening and closing the document it adds metadata, an optional company image, the
 * subclass's title page, and one table built from the subclass's column widths, header cells and
 * value cells. Subclasses implement the four abstract methods and lay out content with the shared
 * fonts, getCell and the paragraph helpers.
 */
package br.com.ralvitia.UltraFV.report;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import br.com.ralvitia.UltraFV.Cadastrar.Metodos.DateUtil;
import br.com.ralvitia.UltraFV.DAO.ConfiguracaoLocalDAO;
import br.com.ralvitia.UltraFV.util.AppManager;

import com.itextpdf.text.BadElementException;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.GrayColor;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.List;

public abstract class Report {

    public static final Font FONT_TITLE = new Font( Font.FontFamily.HELVETICA, 12, Font.BOLD );
    public static final Font FONT_SUBTITLE = new Font( Font.FontFamily.HELVETICA, 11, Font.BOLD );
    public static final Font FONT_BODY = new Font( Font.FontFamily.HELVETICA, 10, Font.NORMAL );
    public static final Font FONT_TABLE_HEADER = new Font( Font.FontFamily.HELVETICA, 10, Font.BOLD );

    private PdfWriter pdfWriter;

    private final Context ctx;
    private ConfiguracaoLocalDAO configuracaoLocalDAO;

    /**
     * @param ctx contexto
     */
    public Report(Context ctx) {
        this.ctx = ctx;
        this.configuracaoLocalDAO = new ConfiguracaoLocalDAO( ctx );
    }

    public abstract float[] getColumnsWidth();

    public abstract List<PdfPCell> getCells();

    public abstract List<PdfPCell> getValues();

    public void createPdf() throws FileNotFoundException, DocumentException {
        // Generation is off unless GERAR_PDF_PEDIDO is exactly "S". A missing value defaults to
        // "N", and the method returns without writing anything.
        if(!configuracaoLocalDAO.findValorByParamDefault( "GERAR_PDF_PEDIDO", "N" ).equals( "S" )) {
            return;
        }

        // Caso não houver o app da adobe
        if(!AppManager.isAppInstalled( "com.adobe.reader", ctx )) {
            // Without the reader app, the user is sent to its store page and no file is written.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.adobe.reader&hl=pt_BR"));
            ctx.startActivity(intent);
            return;
        }

        // Salvando o Pdf na pasta Download do celular
        File pasta = new File("/storage/emulated/0/Download/ULTRA_Pdf");

        if (!pasta.exists()) {
            // mkdir creates only the last folder level, so the Download directory must already
            // exist.
            pasta.mkdir();
        }

        Date date = new Date();
        String timeStamp = DateUtil.DatePDFToString( new Date() );
        File arquivo = new File(pasta + "/" + timeStamp +".pdf");
        FileOutputStream fileOutputStream = new FileOutputStream(arquivo);
        Document document = new Document(PageSize.A4);
        pdfWriter = PdfWriter.getInstance( document, new FileOutputStream(arquivo) );
        // The writer is bound to the document before open. Content is then laid out in call order:
        // image, title page, then table.
        document.open();
        addMetaData( document );
        addImageCompany( document );
        addTitlePage( document );
        addContent( document, getColumnsWidth(), getCells(), getValues() );
        // Closing finishes writing the file, which must happen before the viewer is launched.
        document.close();

        viewPdf(arquivo);
    }

    public final Context getContext() {
        return ctx;
    }

    /**
     * Header cells get the bold font, a fixed height of 15 and a 0.75 gray background. Body cells
     * get 5 points of top and bottom padding instead. Every cell is borderless.
     */
    public static PdfPCell getCell(String text, boolean header, int alignment) {
        PdfPCell cell;
        if(header)
            cell = new PdfPCell( new Phrase( text,  FONT_TABLE_HEADER) );
        else
            cell = new PdfPCell( new Phrase( text,  FONT_BODY) );
        cell.setHorizontalAlignment( alignment );
        if(header) {
            cell.setFixedHeight( 15 );
            cell.setBackgroundColor( new GrayColor( 0.75f ) );
        }else {
            cell.setPaddingTop( 5 );
            cell.setPaddingBottom( 5 );
        }
        cell.setBorder( PdfPCell.NO_BORDER );
        return cell;
    }

    public String getSpaces() {
        return "    ";
    }

    /**
     * Each call appends a new paragraph and also resets the container's alignment, so the last
     * call's value applies to the whole container.
     */
    public void addParagraph( Paragraph paragraph, String text, Font font, int alignment ) throws DocumentException {
        paragraph.add( new Paragraph( text, font ) );
        paragraph.setAlignment(alignment);
    }

    public abstract void addTitlePage(Document document) throws DocumentException;

    private void addImageCompany( Document document ) {
        Bitmap bmp = null;
        try {
            String currentPhotoPath = configuracaoLocalDAO.findValorByParam( "URL_IMAGE_COMPANY", false );
            // When no image path is configured, the image is skipped.
            if(currentPhotoPath == null) return;
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            // A sample size of 8 decodes the image at one eighth of its width and height. The
            // bitmap is then re-encoded as PNG bytes for iText.
            bmOptions.inSampleSize = 8;
            bmp = BitmapFactory.decodeFile(currentPhotoPath, bmOptions);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.PNG, 100 , stream);

            Image image = Image.getInstance(stream.toByteArray());

            document.add( image );
        } catch (Exception e) {
            // Any failure while loading or adding the image is printed, and the report continues
            // without the image.
            e.printStackTrace();
        }
    }

    private static void addMetaData(Document document) {
        document.addTitle("Relatório");
        document.addSubject("none");
        document.addKeywords("Ultra Sistemas");
        document.addAuthor("Ultra Sistemas");
        document.addCreator("Ultra Sistemas");
    }

    private static void addContent(Document document, float[] columnsWidth,
                                   List<PdfPCell> cells, List<PdfPCell> values) throws DocumentException {
        Paragraph subCatPart = new Paragraph();
        subCatPart.setFont( FONT_BODY );
        createTable( subCatPart, columnsWidth, cells, values );
        document.add( subCatPart );
    }

    private static void createTable( Paragraph subCatPart, float[] columnsWidth,
                                     List<PdfPCell> cells, List<PdfPCell> values ) throws BadElementException {
        // The number of widths sets the column count. Cells fill left to right and wrap every that
        // many cells, headers first and then values, across the full page width.
        PdfPTable table = new PdfPTable( columnsWidth );
        table.setWidthPercentage( 100 );
        table.getDefaultCell().setUseAscender( true );
        for (PdfPCell pdfPCellHeader : cells) {
            table.addCell( pdfPCellHeader );
        }
        for (PdfPCell pdfPCellValue : values) {
            table.addCell( pdfPCellValue );
        }

        table.addCell( new PdfPCell() );

        subCatPart.add( table );

    }

    public static void addEmptyLine(Paragraph paragraph, int number) {
        for (int i = 0; i < number; i++) {
            paragraph.add(new Paragraph(" "));
        }
    }

    /**
     * Mostra o arquivo para o usuário
     */
    private void viewPdf(File arquivo) {
        Intent target = new Intent( Intent.ACTION_VIEW);
        target.setDataAndType(Uri.fromFile( arquivo ),"application/pdf");
        // NO_HISTORY keeps the viewer out of the back stack once the user leaves it. The grant
        // flags let the viewer read and write the file Uri.
        target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

        target.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION );
        target.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        ctx.startActivity(target);
    }
}
