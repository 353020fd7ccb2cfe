/*
 * Shows a product's image and price in a dialog, extracts and deletes product image files, and
 * loads thumbnails in the background. openImageView builds the dialog and wires its buttons. Its
 * Back and Next buttons move through the product list and redraw through showImage. The static
 * prod and positionCount hold the product being shown and its index. They are shared by every
 * listener and by getPrecoItem, so prod must be set before showImage runs. unzip writes the image
 * files that getProductImageFile and deleteImagem later locate under the same folder.
 */
package br.com.ralvitia.UltraFV.image;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Cadastrar.Metodos.CalcularVariacao;
import br.com.ralvitia.UltraFV.Cadastrar.Parceiro.VariavelParceiro;
import br.com.ralvitia.UltraFV.Cadastrar.Pedidos.CRUDPedidos;
import br.com.ralvitia.UltraFV.Cadastrar.Pedidos.VariavelPedidos;
import br.com.ralvitia.UltraFV.Cadastrar.Produtos.Adapter.ProdutosAdapter;
import br.com.ralvitia.UltraFV.Cadastrar.Produtos.CRUDProdutos;
import br.com.ralvitia.UltraFV.Catalogo.ProductImagesActivity;
import br.com.ralvitia.UltraFV.DAO.ConfiguracaoLocalDAO;
import br.com.ralvitia.UltraFV.model.Anexo;
import br.com.ralvitia.UltraFV.model.ProdutoPocket;
import br.com.ralvitia.UltraFV.newdao.AnexoDAO;
import br.com.ralvitia.UltraFV.util.Screen;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import uk.co.senab.photoview.PhotoViewAttacher;

public class Imagem {

    /**
     * Parses the order date typed in the order screen and formats it again for the price
     * calculation, both as day/month/year.
     */
    private static DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    private static DateFormat datePraMed = new SimpleDateFormat("yyyy-MM-dd");
    private static final String PRODUCTS_IMAGES = "Ultra/Produtos_Imagens/Produtos.gz";
    /**
     * Default archive location, appended to the app's external files directory when unzip gets a
     * null path.
     */
    private static final String PATH_PRODUCTS_IMAGES = "/Ultra/Produtos_Imagens/Produtos.gz";
    /**
     * Folder, under the external files directory, where archive entries are written and where
     * product images are looked up and deleted.
     */
    private static final String PATH_EXTRACT_IMAGES = "/Ultra/Produtos_Imagens/";
    /**
     * Product shown in the dialog right now; the Back, Next and Select listeners and getPrecoItem
     * all read or replace it.
     */
    private static ProdutoPocket prod;
    /**
     * List index of prod. Back and Next change it, and the Select button uses it to highlight and
     * scroll to the row.
     */
    private static int positionCount;


    /**
     * Returns null instead of throwing when the index is out of range. For example, Back on item 0
     * asks for -1 and Next on the last item asks for size(). Callers take null as the signal to
     * close the dialog.
     */
    private static ProdutoPocket getProduct(int position, List<ProdutoPocket> produtoPockets){
        try {
            return produtoPockets.get(position);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Looks up the product's attachments with the flag set to true and uses only the first one's
     * file name to build the path. Returns null when the lookup finds nothing; the file itself may
     * still be missing on disk.
     */
    private static File getProductImageFile(ProdutoPocket produto, Context ctx){
        AnexoDAO anexoDAO = new AnexoDAO(ctx);
        List<Anexo> anexos = anexoDAO.findAnexos(produto.getCodProduto(), produto.getCodProdutoClass(),true);
        if(anexos.size() > 0)
            return new File(ctx.getExternalFilesDir("") + "/Ultra/Produtos_Imagens/" + anexos.get(0).getArquivo());
        else{
            return null;
        }
    }

    /**
     * Casts ctx to Activity, so it needs an Activity context. Every input except the order date
     * comes from the static prod and the current order and partner values, so the result always
     * matches whichever product prod points to.
     */
    private static double getPrecoItem(Context ctx){
        CalcularVariacao calcularVariacao = new CalcularVariacao(ctx, (Activity) ctx);
        Date novaData = null;
        //Converter data pra local
        try {
            novaData = new Date(dateFormat.parse(CRUDPedidos.eDataPedido.getText().toString()).getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return calcularVariacao.calcularVariacaoPrecoProduto(
                prod.getCodProduto(),
                prod.getCodProdutoClass(),
                prod.getCodGrupoNivel1(),
                prod.getCodGrupoNivel2(),
                prod.getCodGrupoNivel3(),
                VariavelPedidos.codigoTabela,
                VariavelPedidos.codigoTipoParceiro,
                VariavelPedidos.codigoForma,
                VariavelPedidos.codigoCondRec,
                VariavelPedidos.codigoPrazoMedio,
                dateFormat.format(novaData),
                prod.getMarca(),
                prod.getGrupoFiscal(),
                prod.getPreco(),
                VariavelParceiro.codigoParceiro,
                prod.getCodUnidadeMedida(),
                VariavelParceiro.codigoCidade);
    }

    /**
     * Records the index and takes the product. If the index is invalid or the entry is null, it
     * returns before any dialog or adapter change happens.
     */
    public static void openImageView(final Context ctx, final ProdutosAdapter adapter, int position, final List<ProdutoPocket> produtoPockets) {
        positionCount = position;
        try {
            prod = produtoPockets.get(position);
            if(prod == null)
                return;
        } catch (Exception e) {
            return;
        }

        // Marks the tapped product as selected in the list before the dialog opens, so the row is
        // highlighted behind it.
        adapter.selecionarProduto(prod, positionCount, false);
        adapter.notifyDataSetChanged();

        final File imgFile = getProductImageFile(prod, ctx);
        final AlertDialog dialog = new AlertDialog.Builder(ctx).create();
        LayoutInflater inflater = ((Activity) ctx).getLayoutInflater();
        final View dialogLayout = inflater.inflate(R.layout.image_product, null);
        // A fifth of the screen height, used as the offset from the top when scrolling to the
        // selected row. For example, a 1920-pixel screen gives 384.
        double pixelVisivel = Double.valueOf(Screen.getDeviceHeight(ctx)) / 5;
        final int heightScreen = (int) pixelVisivel;
        dialog.setView(dialogLayout);
        dialog.setTitle(prod.getCodProduto() + "/" + prod.getCodProdutoClass() + " - " + prod.getDscProduto());

        final ImageButton btMaisImagens = (ImageButton) dialogLayout.findViewById(R.id.btMaisImagensProd);
        final Button  btFechar          = (Button) dialogLayout.findViewById(R.id.btFechar);
        final Button btSelecionar       = (Button) dialogLayout.findViewById(R.id.btSelecionar);
        final Button btVoltar           = (Button) dialogLayout.findViewById(R.id.btReturn);
        final Button btProximo          = (Button) dialogLayout.findViewById(R.id.btNext);

        btFechar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btSelecionar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the shared prod and positionCount, so after Back or Next this selects the
                // product now shown, not the one first tapped.
                adapter.selecionarProduto(prod, positionCount, false);
                adapter.notifyDataSetChanged();
                CRUDProdutos.lProdutos.smoothScrollToPositionFromTop(positionCount, heightScreen);
                dialog.dismiss();
            }
        });

        btMaisImagens.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnexoDAO anexoDAO = new AnexoDAO(ctx);
                // Queries with the flag set to false. More than one result is required, because a
                // single attachment is the image already on screen.
                List<Anexo> anexos = anexoDAO.findAnexos(prod.getCodProduto(),prod.getCodProdutoClass(),false);

                if(anexos.size() > 1){
                    Intent intent = new Intent(ctx, ProductImagesActivity.class);
                    intent.putExtra("cod_produto", prod.getCodProduto());
                    intent.putExtra("cod_produto_class", prod.getCodProdutoClass());
                    intent.putExtra("tvNome", prod.getCodProduto() + "/" + prod.getCodProdutoClass() + " - " + prod.getDscProduto() );
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    ctx.startActivity(intent);
                }else {
                    Toast.makeText(ctx, "Este produto não possui outras imagens.", Toast.LENGTH_SHORT).show();
                }

            }
        });

        btVoltar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the shared index first. If the new index has no product, the dialog closes
                // and prod is left null.
                positionCount--;
                prod = getProduct(positionCount, produtoPockets);

                if(prod == null){
                    dialog.dismiss();
                    return;
                }
                dialog.setTitle(prod.getCodProduto() + "/" + prod.getCodProdutoClass() + " - " + prod.getDscProduto());
                showImage(ctx, dialogLayout, getProductImageFile(prod, ctx));
            }
        });

        btProximo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                positionCount++;
                prod = getProduct(positionCount, produtoPockets);
                if(prod == null){
                    dialog.dismiss();
                    return;
                }
                dialog.setTitle(prod.getCodProduto() + "/" + prod.getCodProdutoClass() + " - " + prod.getDscProduto());
                showImage(ctx, dialogLayout, getProductImageFile(prod, ctx));
            }
        });

        // Fills in the image and price only once the dialog is on screen, using the file resolved
        // for the product first tapped.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                showImage(ctx, dialogLayout, imgFile);
            }
        });
        dialog.show();

    }

    /**
     * Attaches PhotoViewAttacher so the image can be zoomed. It then fills the price and the
     * picture inside the given dialog layout.
     */
    public static void showImage(Context ctx, View viewImage, File file){
        ImageView imageView = (ImageView) viewImage.findViewById(R.id.imgView);

        PhotoViewAttacher attacher=new PhotoViewAttacher(imageView);
        attacher.update();

        // Always works out the price from the static prod, even when the price is hidden, so prod
        // must not be null here.
        double preco = getPrecoItem(ctx);

        ConfiguracaoLocalDAO configuracaoLocalDAO = new ConfiguracaoLocalDAO(ctx);
        // The price is shown only when the local setting is 0. If the setting is absent, the
        // default of 0 also shows it.
        boolean permitirExibir = configuracaoLocalDAO.findValorByParamInt("EXIBIR_PRECO_CATALOGO", 0) == 0;

        TextView tvPreco = (TextView) viewImage.findViewById(R.id.tvPreco);

        if(permitirExibir) {
            // Uses two decimals in the device's default locale. For example, 12.5 becomes "R$
            // 12.50", or "R$ 12,50" under a Brazilian locale. When hidden, the text view keeps
            // whatever it showed before.
            tvPreco.setText("R$ " + String.format("%.2f", preco));
        }

        BitmapFactory.Options options = new BitmapFactory.Options();

        // Halves each side of the placeholder when decoding it. The product file below is decoded
        // without these options, at full size.
        options.inSampleSize = 2;
        if(file != null && file.exists()){

            Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            imageView.setImageBitmap(myBitmap);
        }else {
            Bitmap myBitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.product_image,options);
            imageView.setImageBitmap(myBitmap);
        }
    }

    /**
     * Does nothing when the view or context is null. Otherwise it passes the product codes as
     * strings to ImageLoadTask, whose callback sets the bitmap it returns.
     */
    public static void loadImagem(final Context ctx, final ImageView img, final ProdutoPocket produto){

        if (img == null || ctx == null)
            return;

        new ImageLoadTask(ctx, new AbstractResponse() {
            @Override
            public void result(Bitmap response) {
                img.setImageBitmap(response);
            }
        }).execute(String.valueOf(produto.getCodProduto()), String.valueOf(produto.getCodProdutoClass()));
    }

    /**
     * Resolves the name inside the image folder and deletes it only if it exists. Whether the
     * delete succeeds is not checked.
     */
    public static void deleteImagem(String fileName, Context ctx) {
        File photo = new File(ctx.getExternalFilesDir("") + PATH_EXTRACT_IMAGES + fileName);

        if (photo.exists())
            photo.delete();
    }

    /**
     * Reads the archive as zip entries, despite the .gz name, from the default location or from
     * path plus "/Produtos.gz". It writes each entry into the image folder and then deletes the
     * archive. Failures are printed and rethrown to the caller.
     */
    public static void unzip(Context ctx, String path) throws IOException {

        ConfiguracaoLocalDAO configuracaoLocalDAO = new ConfiguracaoLocalDAO(ctx);

        FileInputStream fis = null;
        try {

            String extract = null;

            if(path == null)
                extract = ctx.getExternalFilesDir("") + PATH_PRODUCTS_IMAGES;
            else
                extract = path + "/Produtos.gz";

            fis = new FileInputStream(extract);
            BufferedInputStream bis = new BufferedInputStream(fis);
            ZipInputStream zis = new ZipInputStream(bis);
            ZipEntry ze;
            while ((ze = zis.getNextEntry()) != null) {
                String filename = ze.getName();

                // Creates the image folder on demand. This is checked on each entry, so the first
                // entry creates it.
                File fmd = new File(ctx.getExternalFilesDir("") + PATH_EXTRACT_IMAGES);

                if (!fmd.exists())
                    fmd.mkdirs();

                File myFile = new File(ctx.getExternalFilesDir("") + PATH_EXTRACT_IMAGES + filename);

                // Ignora entradas que apontariam para fora da pasta de imagens
                if (!myFile.getCanonicalPath().startsWith(fmd.getCanonicalPath() + File.separator))
                    continue;

                // Copies the current entry in 4096-byte chunks. read returns -1 at the end of this
                // entry, not the end of the whole archive.
                byte[] buffer = new byte[4096];
                int count;
                FileOutputStream fout = new FileOutputStream(myFile);
                BufferedOutputStream out = new BufferedOutputStream(fout, 4096);

                while ((count = zis.read(buffer, 0, 4096)) != -1) {
                    out.write(buffer, 0, count);
                }
                out.flush();
                out.close();
            }
            zis.close();
            fis.close();

            // Works out the archive path again for deletion. When a path is given without
            // "Produtos.gz", the name is appended directly, with no separator added.
            if (path == null) {
                extract = ctx.getExternalFilesDir("") + PATH_PRODUCTS_IMAGES;
            } else {
                if (!path.contains("Produtos.gz")) {
                    extract = path + "Produtos.gz";
                } else {
                    extract = path;
                }
            }

            File deleteGZp = new File(extract);

            if (deleteGZp.exists())
                deleteGZp.delete();


        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw e;
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw ioe;
        }

    }
}
