package br.com.ralvitia.UltraFV.Cadastrar.Produtos;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.model.ConfiguracaoValoresPOJO;

import java.util.ArrayList;

/**
 * Product search filter dialog. The buttons set VariavelProduto.filtro: 1 description, 2 code, 3
 * barcode, 4 factory reference, 5 code and description. Each button also clears
 * CRUDProdutos.eProdutos and sets its keyboard and icon.
 */
public class Filtro {
    public String NOME_BANCO = "UltraGestaoFV.db";
    public String NOME_CONFIGURACAO = "CONFIGURACAO";
    public SQLiteDatabase dbGestao;

    public Context context;
    public Activity activity;

    public Button      bFiltroDescricao; // filtro de descriçao para buscar o produto
    public Button      bFiltroCodigo; // filtro de código para buscar o produto
    public Button      bFiltroCodigoBarras; // filtro de código de barras para buscar o produto
    public Button      bFiltroRefFabrica; // filtro de referencia de fabrica para buscar o produto
    public Button      bFiltroCodAndDesc;// filtro de código e descrição nos campos para buscar o produto
    public RadioGroup  rgGlobal; // salvar configuracao do like, buscando onde existe o nome digitado
    public RadioButton rbGlobalSim; // salvar configuracao do like, buscando onde existe o nome digitado
    public RadioButton rbGlobalNao; // salvar configuracao do like, buscando somente o que tem como nome

    public DialogInterface dialogInterface;

    /**
     * Holds at most one entry, the LIKE value from CONFIGURACAO. It stays as it was when the table
     * has no rows.
     */
    public ArrayList<ConfiguracaoValoresPOJO> configuracao = new ArrayList<>();

    public Filtro(Context context, Activity activity) {
        this.context         = context;
        this.activity        = activity;
    }

    public void telaFitro() {
        //Efetua a chamada do layout do produto, onde exibe as opção de filtro
        LayoutInflater li = LayoutInflater.from(context);
        View v = (View) li.inflate(R.layout.filtro_produtos, null);
        bFiltroDescricao    = (Button)      v.findViewById(R.id.bFiltroDescricao);
        bFiltroCodigo       = (Button)      v.findViewById(R.id.bFiltroCodigo);
        bFiltroCodigoBarras = (Button)      v.findViewById(R.id.bFiltroCodigoBarras);
        bFiltroRefFabrica   = (Button)      v.findViewById(R.id.bFiltroRefFabrica);
        bFiltroCodAndDesc   = (Button)      v.findViewById(R.id.bFiltroCodAndDesc);

        rgGlobal            = (RadioGroup)  v.findViewById(R.id.rgLikeOutros);
        rbGlobalSim         = (RadioButton) v.findViewById(R.id.rbGlobalSimFiltro);
        rbGlobalNao         = (RadioButton) v.findViewById(R.id.rbGlobalNaoFiltro);

        AlertDialog.Builder openFiltroProduto = new AlertDialog.Builder(activity);

        //Configura o titulo e o campo para o texto
        openFiltroProduto.setTitle("Filtrar por:")
                .setView(v)
                .setCancelable(false)
                .setIcon(R.drawable.consultar_32)
                .setNegativeButton("Sair", new DialogInterface.OnClickListener() {
                    // Leaving with "Sair" also saves the LIKE choice.
                    public void onClick(DialogInterface dialog, int which) {
                        fechar();
                    }
                });

        //Recupera o LIKE para mostrar na tela se foi ativo ou não
        dbGestao = context.openOrCreateDatabase(NOME_BANCO, Context.MODE_PRIVATE, null);
        // Only the first row's LIKE is used.
        Cursor cursor = dbGestao.query(NOME_CONFIGURACAO, new String[] {"LIKE"}, null, null, null, null, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();

            configuracao.clear();
            // Only the LIKE argument matters here; the other fields are placeholders.
            configuracao.add(new ConfiguracaoValoresPOJO(0,0,"",0, "","","","", cursor.getString(0), ""));
        }

        cursor.close();
        dbGestao.close();

        // "N" selects "Não". Any other value, a null LIKE, or an empty list (get(0) throws) falls
        // back to "Sim".
        try {

            if (configuracao.get(0).getLike().equals("N")) {
                rbGlobalNao.setChecked(true);
            } else {
                rbGlobalSim.setChecked(true);
            }
        }catch (Exception e){
            rbGlobalSim.setChecked(true);
        }

        //Instancia o objeto do dialog
        dialogInterface = openFiltroProduto.show();

        //Obtendo o evento onclick do botão filtrar por descriçao para realizar a função quando clicado
        bFiltroDescricao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                VariavelProduto.filtro = 1;
                CRUDProdutos.eProdutos.setText("");
                // Description uses a text keyboard, while code and barcode use a numeric one.
                CRUDProdutos.eProdutos.setInputType(InputType.TYPE_CLASS_TEXT);
                CRUDProdutos.ibFiltro.setImageDrawable(context.getResources().getDrawable(R.drawable.letras_32));
                fechar();

            }
        });

        //Obtendo o evento onclick do botão filtrar por código para realizar a função quando clicado
        bFiltroCodigo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                VariavelProduto.filtro = 2;
                CRUDProdutos.eProdutos.setText("");
                CRUDProdutos.eProdutos.setInputType(InputType.TYPE_CLASS_NUMBER);
                CRUDProdutos.ibFiltro.setImageDrawable(context.getResources().getDrawable(R.drawable.numeros_32));
                fechar();
            }
        });

        //Obtendo o evento onclick do botão filtrar por código de barras para realizar a função quando clicado
        bFiltroCodigoBarras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                VariavelProduto.filtro = 3;
                CRUDProdutos.eProdutos.setText("");
                CRUDProdutos.eProdutos.setInputType(InputType.TYPE_CLASS_NUMBER);
                CRUDProdutos.ibFiltro.setImageDrawable(context.getResources().getDrawable(R.drawable.codigo_barra_32));
                fechar();

            }
        });

        //Obtendo o evento onclick do botão filtrar por referencia de fabrica para realizar a função quando clicado
        bFiltroRefFabrica.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                VariavelProduto.filtro = 4;
                CRUDProdutos.eProdutos.setText("");
                CRUDProdutos.eProdutos.setInputType(InputType.TYPE_CLASS_TEXT);
                CRUDProdutos.ibFiltro.setImageDrawable(context.getResources().getDrawable(R.drawable.ref_fabrica_32));
                fechar();

            }
        });

        //Obtendo o evento onclick do botão filtrar por código e descriçao para realizar a função quando clicado
        bFiltroCodAndDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                VariavelProduto.filtro = 5;
                CRUDProdutos.eProdutos.setText("");
                CRUDProdutos.eProdutos.setInputType(InputType.TYPE_CLASS_TEXT);
                CRUDProdutos.ibFiltro.setImageDrawable(context.getResources().getDrawable(R.drawable.cod_descricao_32));
                fechar();

            }
        });
    }

    //Método para fechar e também para salvar a ação LIKE do cliente
    public void fechar(){
        try {
            dbGestao = context.openOrCreateDatabase(NOME_BANCO, Context.MODE_PRIVATE, null);
            ContentValues upConfiguracao = new ContentValues();

            if (rbGlobalNao.isChecked()) {
                upConfiguracao.put("LIKE", "N");
            } else {
                upConfiguracao.put("LIKE", "S");
            }

            dbGestao.update(NOME_CONFIGURACAO, upConfiguracao, null, null);

            dbGestao.close();
        }catch (Exception e){
            e.printStackTrace();
        }

        // The dialog is dismissed even if saving failed, since that error is only printed.
        dialogInterface.dismiss();

    }

}
