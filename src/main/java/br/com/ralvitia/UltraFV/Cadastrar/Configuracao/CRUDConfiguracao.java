/*
 * Builds the modal configuration screens of the app, one screen per numeric position, and saves
 * what the user enters. montaLayout calls verificaTela to inflate and bind the layout for a
 * position. It then fills the screen from stored settings (valoresObjeto), or, after a failed
 * check, from the values typed before (valoresVariavel), and wires Save and Cancel. Save runs
 * salvaCampos, which copies widget state into instance strings or writes settings straight to
 * ConfiguracaoLocalDAO, ParametrosDAO or SharedPreferences, then runs verificaCamposObrigatorio,
 * and finally either reopens the screen with the error or rewrites the single CONFIGURACAO row in
 * SQLite. Columns a screen does not edit come from element 0 of
 * VariavelConfiguracao.configuracaoValoresPOJO, so that list must hold a row before most screens
 * are opened or saved.
 */
package br.com.ralvitia.UltraFV.Cadastrar.Configuracao;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Cadastrar.Cliente.Validacao;
import br.com.ralvitia.UltraFV.Cadastrar.Mask.CnpjEditText;
import br.com.ralvitia.UltraFV.Cadastrar.Parceiro.VariavelParceiro;
import br.com.ralvitia.UltraFV.Components.RadioGroupUtil;
import br.com.ralvitia.UltraFV.ConexaoWs.ConexaoWs;
import br.com.ralvitia.UltraFV.DAO.ConfiguracaoLocalDAO;
import br.com.ralvitia.UltraFV.DAO.ParametrosDAO;
import br.com.ralvitia.UltraFV.model.ConfiguracaoLocal;
import br.com.ralvitia.UltraFV.model.ConfiguracaoMenuPOJO;
import br.com.ralvitia.UltraFV.util.InputFilterMinMax;
import br.com.ralvitia.UltraFV.util.Preference;
import br.com.ralvitia.UltraFV.util.Request;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The widget fields hold whichever layout verificaTela last inflated on this instance, so fields
 * for positions never opened stay null and fields for earlier positions keep pointing at views of
 * closed dialogs.
 */
public class CRUDConfiguracao {
    //Tela itens
    public SQLiteDatabase dbGestao;
    public EditText edUuid;
    /**
     * Bound only when position 0 is inflated; read by salvaCampos, verificaCamposObrigatorio and
     * gravaValoresTabela for that position.
     */
    public EditText eId, eSenha, eFilial;
    /**
     * eWSInterno and eWSExterno are bound for position 2 and are also written by montaAlert, which
     * must therefore run while that screen is the current one.
     */
    public EditText eWSInterno, eWSExterno, eInicialPedidos;
    public EditText edSelecaoProduto;
    public EditText eCnpjFilial;
    public EditText edDiasSync, edCaminhoImpressao, edNumColumns, edWsRestIp, edWsRestPorta;
    public RadioGroup rgAgrupamento, rgParceiro, rgLike, rgTela, rgImpressao, rgTamanhoColuna, rgEnviarPdfPedido,
            rgObservacoesPedido, rgFiltroSecao, rgMostrarProdutosSemEstoque, rgConfExibirImagensProdutos, rgViewPriceCatalog,
            rgUnidadeMedidaAuxiliar, rgSelecaoProdutoAfterInsert;
    public RadioButton rdbUnidadePadraoSim, rdbUnidadePadraoNao;
    public Button ibSalvar, ibCancelar, ibTestarConexao, ibBuscarWeb;
    public TextView tError, tErrorVS, tvCnpjFilial, tTela, tvCalcularTributacoes;
    private ImageButton btSelectFile, ibSelectDirectory;
    /**
     * Filled by montaSpinner with the sizes "10" to "20", so the index of a size is always its
     * value minus 10; valoresObjeto relies on that offset when restoring the spinner selection.
     */
    public static String[] vTamanhoFonte;
    public Spinner spTamanhoFonte;
    private Spinner spSelecaoProduto;
    public static EditText edSelectFile;
    /**
     * Assigned when position 12 is inflated; being static, it refers to the image view of the last
     * company screen built by any instance.
     */
    public static ImageView img;
    public static String cnpj;
    /**
     * Database file opened by gravaValoresTabela; the table named by NOME_CONFIGURACAO is emptied
     * and refilled with one row on each successful save.
     */
    public String NOME_BANCO = "UltraGestaoFV.db";
    public String NOME_CONFIGURACAO = "CONFIGURACAO";
    /**
     * SharedPreferences file that holds the font size ("TamanhoFonte") and the starting order
     * number ("NumeroInicialPedidos") for positions 3 and 4.
     */
    private static final String PREFERENCES = "com.br.ultra.GestaoFV";
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    //RadioButton
    public RadioButton rbLikeSim, rbLikeNao, rbSim, rbNao, rbNivel1, rbNivel2, rbNivel3, rbRazao, rbFantasia,
            rdbSim, rdbNao, rbConfExibirImagens, rbConfNaoExibirImagens, rbMostrarProdutosNao,
            rbMostrarProdutosSim, rbPdfPedidoNao, rbPdfPedidoSim;
    public RadioButton rbExtraGrande, rbPequeno, rbGrande, rbPadrao;
    /**
     * Root view of the current dialog, replaced by each verificaTela call; montaLayout looks up
     * ibSalvar and ibCancelar in it, so verificaTela must run before those lookups.
     */
    View textEntryView = null;
    /**
     * Set at the start of montaLayout and used by verificaTela to inflate; calling verificaTela
     * first on a new instance would find it null.
     */
    LayoutInflater factory = null;
    /**
     * Handle returned by builder.show() at the end of montaLayout; the Save and Cancel listeners
     * use it to close the dialog, and it is already assigned by the time a click can arrive.
     */
    DialogInterface dialogInterface = null;
    public Context context;
    public Activity activity;
    public String imagePath;
    private Validacao validacao;
    private ConfiguracaoLocalDAO configuracaoLocalDAO;
    private ParametrosDAO parametrosDAO;
    public Switch swCalcularTributacoes;
    public Switch swUtilizaApiREST;

    /**
     * sError empty means the last required-field check passed; montaLayout reads it to choose
     * between stored values and typed values. The other strings carry what the user entered across
     * a reopen of the dialog and feed the table write.
     */
    String sError = "", sId = "", sSenha = "", sFilial = "";
    String sAgrupamento = "", sParceiro = "";
    String sWSInterno = "", sWSExterno = "", sLike = "", sTela = "";

    /**
     * The context is used for the DAOs, inflating, toasts and the database; the activity is the
     * dialog owner for montaLayout and receives the image picker result.
     */
    public CRUDConfiguracao(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        configuracaoLocalDAO = new ConfiguracaoLocalDAO(this.context);
        parametrosDAO = new ParametrosDAO(this.context, this.activity);
        validacao = new Validacao();
    }

    /**
     * Asks for a CNPJ, validates it, looks up the web service addresses registered for it through
     * ConexaoWs.RetornarWebs and writes them into the position 2 fields; it is reached only from
     * the ibBuscarWeb button.
     */
    public void montaAlert() {
        final CnpjEditText edCnpj = new CnpjEditText(context);
        new AlertDialog.Builder(context)
                .setTitle("Informe o cnpj")
                .setView(edCnpj)
                .setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // An invalid CNPJ shows a toast and reopens this prompt, so it repeats
                        // until a valid number is confirmed or the user cancels.
                        if (!new Validacao().validaCNPJ(edCnpj.getText().toString())) {
                            Toast.makeText(context, edCnpj.getText().toString() + " - Inválido.", Toast.LENGTH_LONG).show();
                            montaAlert();
                        } else {
                            try {
                                ConexaoWs conexaoWs = new ConexaoWs(context, activity);
                                String webServices1 = conexaoWs.RetornarWebs(edCnpj.getText().toString());
                                // RetornarWebs signals a missing registration with this exact text
                                // instead of an exception, so it is compared literally before any
                                // JSON parsing.
                                if (webServices1.equals("Web Service não encontrado!")) {
                                    Toast.makeText(context, "Cnpj não foi encontrado!", Toast.LENGTH_LONG).show();
                                } else {
                                    //Converter o string para jsonobject
                                    String servers = webServices1.replace("[", "").replace("]", "");

                                    try {
                                        JSONObject jsonObject = new JSONObject(servers);

                                        // A JSON null is read back by getString as the text
                                        // "null", which is why the checks below compare with that
                                        // literal instead of testing for a null reference.
                                        String intern = jsonObject.getString("WEB_SERVICE_INTERNO");
                                        String extern = jsonObject.getString("WEB_SERVICE_EXTERNO");

                                        // When both addresses are null only a toast is shown;
                                        // otherwise each field is overwritten only when its own
                                        // value is present, so an address already on screen
                                        // survives when the other side is missing.
                                        if (intern.equals("null") && extern.equals("null")
                                        ) {
                                            Toast.makeText(context, "WebServices não foram encontrados!", Toast.LENGTH_LONG).show();
                                        } else {
                                            if (!intern.equals("null"))
                                                eWSInterno.setText(intern);

                                            if (!extern.equals("null"))
                                                eWSExterno.setText(extern);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception ex) {
                                Toast.makeText(context, "Erro ao retornar web service: " + ex.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                })
                .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }).show();
    }

    //Montar layouts
    public void montaLayout(final int posicao) {

        factory = LayoutInflater.from(context);

        verificaTela(posicao);
        // sError still holds the result of the previous Save on this instance, so a reopened
        // screen shows the values the user typed together with the error, while a first opening
        // shows stored values.
        if (sError.equals("")) {
            valoresObjeto(posicao);
        } else {
            valoresVariavel(posicao);
        }

        ibSalvar = (Button) textEntryView.findViewById(R.id.ibSalvar);
        ibCancelar = (Button) textEntryView.findViewById(R.id.ibCancelar);

        ibSalvar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // salvaCampos runs before the check, so settings it writes directly to
                // ConfiguracaoLocalDAO, ParametrosDAO or SharedPreferences are already stored at
                // this point even if the check below fails and the table is not written.
                salvaCampos(posicao);
                verificaCamposObrigatorio(posicao);
                // On an error the current dialog is closed and montaLayout builds a fresh one;
                // because sError is now non-empty, valoresVariavel refills it with the typed
                // values and shows the message.
                if (sError.compareTo("") != 0) {
                    dialogInterface.dismiss();
                    montaLayout(posicao);
                } else {
                    // Only a passed check reaches the table write, which keeps every column of the
                    // single configuration row consistent with element 0 of
                    // configuracaoValoresPOJO plus this screen's edits.
                    gravaValoresTabela(posicao);
                    Toast.makeText(context, "Configuração cadastrada com sucesso.", Toast.LENGTH_SHORT).show();
                    new Configuracao(context, activity).selecionaConfiguracao();
                    dialogInterface.dismiss();
                }
            }
        });

        ibCancelar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogInterface.dismiss();
            }
        });

        // ibTestarConexao and ibBuscarWeb are looked up only by the position 2 layout, so their
        // listeners are attached only for that position.
        if (posicao == 2) {
            ibTestarConexao.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The typed addresses are copied into sWSInterno and sWSExterno and the REST
                    // settings are written before the test runs.
                    salvaCampos(posicao);
                    verificaCamposObrigatorio(posicao);
                    // verificaCamposObrigatorio sets sError only for position 0, so here it keeps
                    // whatever the last position 0 check on this instance left; when that is
                    // non-empty a new dialog is built without closing the current one.
                    if (sError.toString().compareTo("") != 0) {
                        montaLayout(posicao);
                    } else {
                        String sErroWSExterno, sErroWSInterno;
                        ConexaoWs conexaoWs = new ConexaoWs(context, activity);
                        // Each test uses the stored vendor id and password from element 0 of
                        // configuracaoValoresPOJO, not values from this screen, plus one typed
                        // address; the result is "OK" on success or an error text.
                        sErroWSExterno = conexaoWs.testeConexao(VariavelConfiguracao.configuracaoValoresPOJO.get(0).getId(),
                                VariavelConfiguracao.configuracaoValoresPOJO.get(0).getSenha().toString(), eWSExterno.getText().toString());
                        sErroWSInterno = conexaoWs.testeConexao(VariavelConfiguracao.configuracaoValoresPOJO.get(0).getId(),
                                VariavelConfiguracao.configuracaoValoresPOJO.get(0).getSenha().toString(), eWSInterno.getText().toString());

                        try {
                            // A result equal to "Protocol not found: " plus the typed address is
                            // treated as an unusable address. Example: external "OK" and internal
                            // "timeout" skip the first two branches and reach the green
                            // external-success message; external "timeout" with internal "OK" ends
                            // in the green internal-success message.
                            if (sErroWSExterno.equals("Protocol not found: " + eWSExterno.getText().toString()) &&
                                    sErroWSInterno.equals("Protocol not found: " + eWSInterno.getText().toString())) {
                                tErrorVS.setText("Web Service interno e externo estão incorretos.");
                                tErrorVS.setTextColor(Color.parseColor("#FF0000"));
                            } else if (sErroWSExterno.compareTo("OK") != 0 && sErroWSInterno.compareTo("OK") != 0) {
                                if (sErroWSExterno.equals("Protocol not found: " + eWSExterno.getText().toString()) &&
                                        sErroWSInterno.compareTo("Protocol not found: " + eWSInterno.getText().toString()) != 0) {
                                    tErrorVS.setText("Conectado na rede interno. 1 - Verifique a URL. 2 - Verifique o código do vendedor e senha.");
                                    tErrorVS.setTextColor(Color.parseColor("#FF0000"));
                                } else if (sErroWSExterno.compareTo("Protocol not found: " + eWSExterno.getText().toString()) != 0 &&
                                        sErroWSInterno.equals("Protocol not found: " + eWSInterno.getText().toString())) {
                                    tErrorVS.setText("Conectado na rede externo. 1 - Verifique a URL. 2 - Verifique o código do vendedor e senha.");
                                    tErrorVS.setTextColor(Color.parseColor("#FF0000"));
                                } else {
                                    tErrorVS.setText("Falha na conexão, verifique e tente novamente.");
                                    tErrorVS.setTextColor(Color.parseColor("#FF0000"));
                                }
                            } else if (sErroWSExterno.equals("OK")) {
                                tErrorVS.setText("Sistema conectado ao Web Service externo.");
                                tErrorVS.setTextColor(Color.parseColor("#00FF00"));
                            } else {
                                tErrorVS.setText("" + sErroWSExterno.toString());
                                tErrorVS.setTextColor(Color.parseColor("#FF0000"));
                                //Verificar WebService interno
                                if (sErroWSInterno.equals("OK")) {
                                    tErrorVS.setText("Sistema conectado ao Web Service interno.");
                                    tErrorVS.setTextColor(Color.parseColor("#00FF00"));
                                } else {
                                    tErrorVS.setText(sErroWSInterno.toString() + " - " + sErroWSExterno.toString());
                                    tErrorVS.setTextColor(Color.parseColor("#FF0000"));
                                }
                            }
                        } catch (Exception e) {
                            // Any exception while evaluating the results shows a generic retry
                            // message and leaves the text color as it was.
                            tErrorVS.setText("Não foi possivel efetuar o teste da conexão, Tente novamente.");
                        }
                    }
                }
            });
            ibBuscarWeb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    montaAlert();
                }
            });
        }

        // Menu codes are one-based and positions zero-based, so position 2 takes the title of the
        // item whose code is 3; with no match the title stays empty, and with duplicate codes the
        // last match wins.
        String titulo = "";
        for (ConfiguracaoMenuPOJO item : VariavelConfiguracao.configuracaoMenuPOJO)
            if (item.getCodigo() == posicao + 1) titulo = item.getTitulo();
        // Cancelable is false, so back presses and outside touches do not close the dialog; only
        // the Save and Cancel handlers dismiss it.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(titulo)
                .setView(textEntryView)
                .setCancelable(false)
                .setIcon(R.drawable.configuracao_32);
        dialogInterface = builder.show();
    }
    //Fim

    //Verificar quais telas vão ser montadas
    public void verificaTela(int posicao) {
        switch (posicao) {
            case 0:
                textEntryView = factory.inflate(R.layout.vendedor, null);
                eId = (EditText) textEntryView.findViewById(R.id.etIdVendedor);
                eSenha = (EditText) textEntryView.findViewById(R.id.etSenhaVendedor);
                eFilial = (EditText) textEntryView.findViewById(R.id.etFilialVendedor);
                eCnpjFilial = (EditText) textEntryView.findViewById(R.id.etCnpjFilial);
                tvCnpjFilial = (TextView) textEntryView.findViewById(R.id.tvCnpjFilial);
                edUuid = (EditText) textEntryView.findViewById(R.id.edUuid);

                // Shows the device identifier stored under "ID_DEVICE" by Preference; salvaCampos
                // never reads it back.
                edUuid.setText(Preference.get(context, "ID_DEVICE"));

                // Each focus change first passes the caption through consertaCaption; when the
                // field gains focus holding an invalid CNPJ, " - Inválido." is appended and the
                // caption turns red.
                eCnpjFilial.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            if (!validacao.validaCNPJ(eCnpjFilial.getText().toString())) {
                                tvCnpjFilial.setText(validacao.consertaCaption(tvCnpjFilial.getText().toString()));
                                tvCnpjFilial.setText(tvCnpjFilial.getText().toString() + " - Inválido.");
                                tvCnpjFilial.setTextColor(Color.RED);
                            } else {
                                tvCnpjFilial.setText(validacao.consertaCaption(tvCnpjFilial.getText().toString()));
                            }
                        } else {
                            tvCnpjFilial.setText(validacao.consertaCaption(tvCnpjFilial.getText().toString()));
                        }
                    }
                });
                tError = (TextView) textEntryView.findViewById(R.id.tvErrorConfVendedor);
                break;
            case 1:
                textEntryView = factory.inflate(R.layout.selecao, null);
                rgAgrupamento = (RadioGroup) textEntryView.findViewById(R.id.rgConfSelecao); //Seleção
                rgParceiro = (RadioGroup) textEntryView.findViewById(R.id.rgConfParceiro); //Parceiros
                rgConfExibirImagensProdutos = (RadioGroup) textEntryView.findViewById(R.id.rgConfExibirImagensProdutos);
                rgMostrarProdutosSemEstoque = (RadioGroup) textEntryView.findViewById(R.id.rgMostrarProdutosSemEstoque);
                rbNivel1 = (RadioButton) textEntryView.findViewById(R.id.rbConfSelecaoNivel1);//Nivel 1
                rbNivel2 = (RadioButton) textEntryView.findViewById(R.id.rbConfSelecaoNivel2);//Nivel 2
                rbNivel3 = (RadioButton) textEntryView.findViewById(R.id.rbConfSelecaoNivel3);//Nivel 3
                rbFantasia = (RadioButton) textEntryView.findViewById(R.id.rbConfParceiroFantasia);//Fantasia
                rbRazao = (RadioButton) textEntryView.findViewById(R.id.rbConfParceiroRazaoSocial);//Razao
                rbConfExibirImagens = (RadioButton) textEntryView.findViewById(R.id.rbConfExibirImagens);
                rbConfNaoExibirImagens = (RadioButton) textEntryView.findViewById(R.id.rbConfNaoExibirImagens);
                rbMostrarProdutosSim = (RadioButton) textEntryView.findViewById(R.id.rbMostrarProdutosSim);
                rbMostrarProdutosNao = (RadioButton) textEntryView.findViewById(R.id.rbMostrarProdutosNao);

                edSelecaoProduto = (EditText) textEntryView.findViewById(R.id.edSelecaoProduto);
                // Shows the label for the product search mode currently stored under
                // "selecao_produto".
                edSelecaoProduto.setText(selecaoProdutos());

                // Tapping the field opens a chooser; each of its five buttons stores its index, 0
                // for description through 4 for code plus description, refreshes the field through
                // selecaoProdutos and closes the chooser. The setting is saved at once, without
                // the outer Save.
                edSelecaoProduto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        View view = LayoutInflater.from(context).inflate(R.layout.dialog_filtro_produtos, null);

                        final Button bDescricao = (Button) view.findViewById(R.id.bFiltroDescricao);
                        final Button bCodigo = (Button) view.findViewById(R.id.bFiltroCodigo);
                        final Button bCodigoBarras = (Button) view.findViewById(R.id.bFiltroCodigoBarras);
                        final Button bRefFabrica = (Button) view.findViewById(R.id.bFiltroRefFabrica);
                        final Button bCodAndDesc = (Button) view.findViewById(R.id.bFiltroCodAndDesc);

                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("Filtrar por: ")
                                .setView(view)
                                .setCancelable(false)
                                .setIcon(R.drawable.consultar_32)
                                .setNegativeButton("Sair", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                    }
                                });
                        // Kept so the five button handlers can close this chooser after storing
                        // their choice.
                        final DialogInterface dialogFiltro = builder.show();

                        bDescricao.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Preference.set(context, "selecao_produto", "0");
                                edSelecaoProduto.setText(selecaoProdutos());
                                dialogFiltro.dismiss();
                            }
                        });
                        bCodigo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Preference.set(context, "selecao_produto", "1");
                                edSelecaoProduto.setText(selecaoProdutos());
                                dialogFiltro.dismiss();
                            }
                        });
                        bCodigoBarras.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Preference.set(context, "selecao_produto", "2");
                                edSelecaoProduto.setText(selecaoProdutos());
                                dialogFiltro.dismiss();
                            }
                        });
                        bRefFabrica.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Preference.set(context, "selecao_produto", "3");
                                edSelecaoProduto.setText(selecaoProdutos());
                                dialogFiltro.dismiss();
                            }
                        });
                        bCodAndDesc.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Preference.set(context, "selecao_produto", "4");
                                edSelecaoProduto.setText(selecaoProdutos());
                                dialogFiltro.dismiss();
                            }
                        });

                    }
                });

                tError = (TextView) textEntryView.findViewById(R.id.tvErrorConfSelecao);
                break;
            case 2:
                textEntryView = factory.inflate(R.layout.webservice, null);
                eWSInterno = (EditText) textEntryView.findViewById(R.id.etWSInterno);
                eWSExterno = (EditText) textEntryView.findViewById(R.id.etWSExterno);

                // tError and tErrorVS are separate labels: the first shows required-field
                // messages, the second the result of the connection test.
                tError = (TextView) textEntryView.findViewById(R.id.tvErrorConfWevService);
                tErrorVS = (TextView) textEntryView.findViewById(R.id.tvErrorVendSenha);
                ibBuscarWeb = (Button) textEntryView.findViewById(R.id.ibBuscarWeb);
                ibTestarConexao = (Button) textEntryView.findViewById(R.id.ibConexao);
                // The REST switch, address and port are kept in ConfiguracaoLocalDAO by
                // salvaCampos, not in the configuration table row.
                swUtilizaApiREST = (Switch) textEntryView.findViewById(R.id.swUtilizaApiREST);
                edWsRestIp = (EditText) textEntryView.findViewById(R.id.edWsRestIp);
                edWsRestPorta = (EditText) textEntryView.findViewById(R.id.edWsRestPorta);
                break;
            case 3:
                textEntryView = factory.inflate(R.layout.fontes, null);
                // The spinner is given its adapter and selection later, in valoresObjeto for
                // position 3.
                spTamanhoFonte = (Spinner) textEntryView.findViewById(R.id.spTamanhoFontes);
                break;
            case 4:
                textEntryView = factory.inflate(R.layout.outros, null);
                rgLike = (RadioGroup) textEntryView.findViewById(R.id.rgLikeOutros);
                rbLikeSim = (RadioButton) textEntryView.findViewById(R.id.rbLikeSimOutros);
                rbLikeNao = (RadioButton) textEntryView.findViewById(R.id.rbLikeNaoOutros);

                tTela = (TextView) textEntryView.findViewById(R.id.tvTelaProdutoOutros);
                rgTela = (RadioGroup) textEntryView.findViewById(R.id.rgTelaProdutoOutros);
                rbSim = (RadioButton) textEntryView.findViewById(R.id.rbTelaProdutoListaOutros);
                rbNao = (RadioButton) textEntryView.findViewById(R.id.rbTelaProdutoGradeOutros);

                eInicialPedidos = (EditText) textEntryView.findViewById(R.id.edInicialPedido);

                // The product screen option is hidden on this layout; the try block only logs if
                // the views were not found and a null reference was used.
                try {
                    tTela.setVisibility(View.GONE);
                    rgTela.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 7:
                textEntryView = factory.inflate(R.layout.impressao, null);
                rgImpressao = (RadioGroup) textEntryView.findViewById(R.id.rgImpressao);
                rdbSim = (RadioButton) textEntryView.findViewById(R.id.rdbSim);
                rdbNao = (RadioButton) textEntryView.findViewById(R.id.rdbNao);
                break;
            case 8:
                textEntryView = factory.inflate(R.layout.config_produtos, null);
                rgUnidadeMedidaAuxiliar = (RadioGroup) textEntryView.findViewById(R.id.rgUnidadeMedidaAuxiliar);
                rdbUnidadePadraoSim = (RadioButton) textEntryView.findViewById(R.id.rdbUnidadePadraoSim);
                rdbUnidadePadraoNao = (RadioButton) textEntryView.findViewById(R.id.rdbUnidadePadraoNao);

                // When the parameter has never been stored the default "S" applies; exactly one of
                // the two radio buttons ends up checked.
                String padrao = configuracaoLocalDAO.findValorByParamDefault("EXIBIR_SOMENTE_UNIDADE_MEDIDA_PADRAO", "S");
                rdbUnidadePadraoSim.setChecked(padrao.equals("S"));
                rdbUnidadePadraoNao.setChecked(!rdbUnidadePadraoSim.isChecked());

                rgSelecaoProdutoAfterInsert = (RadioGroup) textEntryView.findViewById(R.id.rgSelecaoProdutoAfterInsert);

                // Checks the radio button whose position in the group equals the stored integer, 0
                // when the parameter is unset.
                RadioGroupUtil.setIndexChecked(rgSelecaoProdutoAfterInsert,configuracaoLocalDAO.findValorByParamInt("ABRIR_TECLADO_AFTER_INSERT",0));

                break;
            case 9:
                textEntryView = factory.inflate(R.layout.configuracao_pedidos, null);
                edDiasSync = (EditText) textEntryView.findViewById(R.id.edDiasSync);
                rgEnviarPdfPedido = (RadioGroup) textEntryView.findViewById(R.id.rgEnviarPdfPedido);
                rbPdfPedidoSim = (RadioButton) textEntryView.findViewById(R.id.rbPdfPedidoSim);
                rbPdfPedidoNao = (RadioButton) textEntryView.findViewById(R.id.rbPdfPedidoNao);
                rgObservacoesPedido = (RadioGroup) textEntryView.findViewById(R.id.rgObservacoesPedido);

                // Typing in the sync-days field passes through InputFilterMinMax with the bounds 0
                // and 180.
                edDiasSync.setFilters(new InputFilter[]{new InputFilterMinMax(0, 180)});

                break;
            case 10:
                textEntryView = factory.inflate(R.layout.configuracao_catalogo, null);
                edNumColumns = (EditText) textEntryView.findViewById(R.id.edNumColumns);
                // The column count field passes through InputFilterMinMax with the bounds 1 and
                // 10.
                edNumColumns.setFilters(new InputFilter[]{new InputFilterMinMax(1, 10)});

                rgTamanhoColuna = (RadioGroup) textEntryView.findViewById(R.id.rgTamanhoColuna);
                rbPequeno = (RadioButton) textEntryView.findViewById(R.id.rbPequeno);
                rbPadrao = (RadioButton) textEntryView.findViewById(R.id.rbPadrao);
                rbGrande = (RadioButton) textEntryView.findViewById(R.id.rbGrande);
                rbExtraGrande = (RadioButton) textEntryView.findViewById(R.id.rbExtraGrande);
                rgFiltroSecao = (RadioGroup) textEntryView.findViewById(R.id.rgFiltroSecao);
                rgViewPriceCatalog = (RadioGroup) textEntryView.findViewById(R.id.rgViewPriceCatalog);

                break;
            case 11:
                textEntryView = factory.inflate(R.layout.tributacoes, null);
                tvCalcularTributacoes = (TextView) textEntryView.findViewById(R.id.tvCalcularTributacoes);
                swCalcularTributacoes = (Switch) textEntryView.findViewById(R.id.swCalcularTributacoes);
                break;
            case 12:
                // Request code of the image picker; Android delivers the chosen image to the
                // activity's onActivityResult under this code.
                final int RESULT_LOAD_IMG = Request.PICK_IMAGE;
                textEntryView = factory.inflate(R.layout.configuracao_empresa, null);

                img = (ImageView) textEntryView.findViewById(R.id.img); //Imagem

                // Decodes the stored logo at full size for a first preview; valoresObjeto for
                // position 12 decodes it again at a reduced size and replaces this image.
                String path = configuracaoLocalDAO.findValorByParam("URL_IMAGE_COMPANY", false);
                if (path != null) {
                    img.setImageBitmap(BitmapFactory.decodeFile(path));
                }

                btSelectFile = (ImageButton) textEntryView.findViewById(R.id.btSelectFile);

                btSelectFile.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent i = new Intent();
                        i.setType("image/*");
                        i.setAction(Intent.ACTION_PICK);
                        // Intent.createChooser wraps the ACTION_PICK intent so the user picks
                        // which gallery app supplies the image.
                        activity.startActivityForResult(Intent.createChooser(i, "Selecione uma imagem..."), RESULT_LOAD_IMG);
                    }
                });
                break;
        }
    }
    //Fim

    //Monta Spinner
    public void montaSpinner() {
        //Estanciar as variaveis
        vTamanhoFonte = new String[11];

        vTamanhoFonte = new String[]{"10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20"};
    }
    //Fim

    //Obter os valores internos do objeto e inserir na tela
    public void valoresObjeto(int posicao) {
        switch (posicao) {
            case 0:
                eId.setText(String.valueOf(VariavelConfiguracao.configuracaoValoresPOJO.get(0).getId()));
                eSenha.setText(VariavelConfiguracao.configuracaoValoresPOJO.get(0).getSenha().toString());
                eFilial.setText(String.valueOf(VariavelConfiguracao.configuracaoValoresPOJO.get(0).getFilial()));
                // The CNPJ comes from ParametrosDAO, not from the configuration row.
                eCnpjFilial.setText(parametrosDAO.getValorParametro("CNPJ_LIBERACAO"));
                // A stored 0 for vendor or branch is shown as blank, so verificaCamposObrigatorio
                // reports it as missing instead of accepting 0.
                if (eId.getText().toString().equals("0"))
                    eId.setText("");
                if (eFilial.getText().toString().equals("0"))
                    eFilial.setText("");
                break;
            case 1:
                // Values are matched by exact text; any other stored value leaves all three radios
                // unchecked, and salvaCampos then keeps the previous sAgrupamento.
                if (VariavelConfiguracao.configuracaoValoresPOJO.get(0).getAgrupamento().equals("NIVEL 1")) {
                    rbNivel1.setChecked(true);
                } else if (VariavelConfiguracao.configuracaoValoresPOJO.get(0).getAgrupamento().equals("NIVEL 2")) {
                    rbNivel2.setChecked(true);
                } else if (VariavelConfiguracao.configuracaoValoresPOJO.get(0).getAgrupamento().equals("NIVEL 3")) {
                    rbNivel3.setChecked(true);
                }
                if (VariavelConfiguracao.configuracaoValoresPOJO.get(0).getParceiro().equals("RAZÃO SOCIAL")) {
                    rbRazao.setChecked(true);
                } else if (VariavelConfiguracao.configuracaoValoresPOJO.get(0).getParceiro().equals("FANTASIA")) {
                    rbFantasia.setChecked(true);
                }

                // An unset parameter (null) or any value other than "S" selects the option that
                // hides product images.
                String test = configuracaoLocalDAO.findValorByParam("EXIBIR_IMAGENS_PRODUTOS");

                if (test != null && test.equals("S")) {
                    rbConfExibirImagens.setChecked(true);
                } else {
                    rbConfNaoExibirImagens.setChecked(true);
                }

                // The default "S" shows products without stock; the comparison ignores case, so a
                // stored "s" counts as yes.
                String estoque = configuracaoLocalDAO.findValorByParamDefault("EXIBIR_PRODUTOS_SEM_ESTOQUE", "S");
                if (!estoque.equalsIgnoreCase("S")) {
                    rbMostrarProdutosNao.setChecked(true);
                } else {
                    rbMostrarProdutosSim.setChecked(true);
                }
                break;
            case 2:
                eWSInterno.setText(VariavelConfiguracao.configuracaoValoresPOJO.get(0).getWsInterno());
                eWSExterno.setText(VariavelConfiguracao.configuracaoValoresPOJO.get(0).getWsExterno());

                String apiRest = configuracaoLocalDAO.findValorByParam("UTILIZA_API_REST");
                // An unset parameter leaves the switch off; only an exact "S" turns it on.
                swUtilizaApiREST.setChecked((apiRest != null && apiRest.equals("S")));

                edWsRestIp.setText(configuracaoLocalDAO.findValorByParam("WS_API_REST_IP"));
                edWsRestPorta.setText(configuracaoLocalDAO.findValorByParam("WS_API_REST_PORTA"));

                break;
            case 3:
                montaSpinner();

                ArrayAdapter adapter = new ArrayAdapter(context,
                        android.R.layout.select_dialog_item, vTamanhoFonte);
                spTamanhoFonte.setAdapter(adapter);

                pref = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
                // A stored size from 10 to 20 becomes the index size minus 10, for example 14
                // selects index 4; an unset value (0) selects index 2, the size "12".
                if (!(pref.getInt("TamanhoFonte", 0) == 0))
                    spTamanhoFonte.setSelection(pref.getInt("TamanhoFonte", 0) - 10);
                else
                    spTamanhoFonte.setSelection(2);

                break;
            case 4:
                if (VariavelConfiguracao.configuracaoValoresPOJO.get(0).getLike().equals("N")) {
                    rbLikeNao.setChecked(true);
                } else {
                    rbLikeSim.setChecked(true);
                }

                // A null product screen setting throws inside the try and falls back to the grade
                // option; a value other than "S" or "N" checks neither.
                try {
                    if (VariavelConfiguracao.configuracaoValoresPOJO.get(0).getTelaProduto().equals("S"))
                        rbSim.setChecked(true);
                    else if (VariavelConfiguracao.configuracaoValoresPOJO.get(0).getTelaProduto().equals("N"))
                        rbNao.setChecked(true);
                } catch (Exception e) {
                    rbNao.setChecked(true);
                }

                // The field shows 1 when no starting order number was saved or the saved one is 0.
                int valorInicial = 1;
                pref = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
                if (!(pref.getInt("NumeroInicialPedidos", 0) == 0)) {
                    valorInicial = pref.getInt("NumeroInicialPedidos", 0);
                }
                eInicialPedidos.setText("" + valorInicial);
                break;
            case 7:
                // Only an explicit "N" selects no automatic printing; null or any other value
                // selects yes.
                String testeImprimis = configuracaoLocalDAO.findValorByParam("IMPRESSAO_AUTOMATICA");

                boolean checked = false;
                if (testeImprimis != null && testeImprimis.equals("N")) {
                    checked = true;
                }
                rdbNao.setChecked(checked);
                rdbSim.setChecked(!rdbNao.isChecked());
                break;
            case 9:

                try {
                    edDiasSync.setText(configuracaoLocalDAO.findValorByParam("DIAS_SINCRONIZACAO_PEDIDOS"));
                } catch (Exception e) {
                    edDiasSync.setText("");
                }

                // Defaults to "N", so a PDF is not generated unless "S" was stored; exactly one
                // radio ends up checked.
                String value = configuracaoLocalDAO.findValorByParamDefault("GERAR_PDF_PEDIDO", "N");
                rbPdfPedidoSim.setChecked(value.equals("S"));
                rbPdfPedidoNao.setChecked(!rbPdfPedidoSim.isChecked());
                // The stored integer is the index of the checked radio button, 0 when unset.
                RadioGroupUtil.setIndexChecked(rgObservacoesPedido, configuracaoLocalDAO.findValorByParamInt("ONDE_GRAVAR_OBS_PEDIDO", 0));
                break;
            case 10:
                try {
                    edNumColumns.setText(configuracaoLocalDAO.findValorByParam("NUM_COLUNAS_CATALOGO_PRODUTOS"));
                } catch (Exception e) {
                    edNumColumns.setText("");
                }

                RadioGroupUtil.setIndexChecked(rgTamanhoColuna,
                        configuracaoLocalDAO.findValorByParamInt("TAMANHO_COLUNAS_CATALOGO_PRODUTOS", 0));
                RadioGroupUtil.setIndexChecked(rgFiltroSecao,
                        configuracaoLocalDAO.findValorByParamInt("EXIBIR_FILTRO_SECAO", 0));
                RadioGroupUtil.setIndexChecked(rgViewPriceCatalog,
                        configuracaoLocalDAO.findValorByParamInt("EXIBIR_PRECO_CATALOGO", 0));
                break;
            case 11:
                // A missing configuration entry counts as "N", leaving the switch off.
                ConfiguracaoLocal config = configuracaoLocalDAO.findConfigByParam("CALCULA_TRIBUTACOES");

                String testTrib = "N";
                if (config != null)
                    testTrib = config.getValor();

                swCalcularTributacoes.setChecked(testTrib.equals("S"));
                break;
            case 12:
                try {
                    String pathLocation = configuracaoLocalDAO.findValorByParam("URL_IMAGE_COMPANY", false);
                    // inSampleSize 8 decodes the image at one eighth of its width and height, for
                    // example 1600 x 1200 becomes 200 x 150; a file that cannot be decoded makes
                    // decodeFile return null and the following call throws into the catch.
                    if (pathLocation != null && pathLocation != "") {
                        //Compressao da imagem
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 8;
                        Bitmap b = BitmapFactory.decodeFile(pathLocation, options);
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        b.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        img.setImageBitmap(b);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
    //Fim

    //Obter os valores internos da variavel e inserir na tela. Utiliza quando da erro na verificacao de preenchimento dos campos.
    public void valoresVariavel(int posicao) {
        switch (posicao) {
            case 0:
                eId.setText(sId.toString());
                eSenha.setText(sSenha.toString());
                eFilial.setText(sFilial.toString());
                // The CNPJ is read back from ParametrosDAO because salvaCampos already stored it
                // there before the check.
                eCnpjFilial.setText(parametrosDAO.getValorParametro("CNPJ_LIBERACAO"));
                tError.setText(sError.toString());
                break;
            case 1:
                if (sAgrupamento.equals("NIVEL 1"))
                    rbNivel1.isChecked();
                else if (sAgrupamento.equals("NIVEL 2"))
                    rbNivel2.isChecked();
                else if (sAgrupamento.equals("NIVEL 3"))
                    rbNivel3.isChecked();

                if (sParceiro.equals("RAZÃO SOCIAL"))
                    rbRazao.isChecked();
                else if (sParceiro.toString().equals("FANTASIA"))
                    rbFantasia.isChecked();

                tError.setText(sError.toString());
                break;
            case 2:
                eWSInterno.setText(sWSInterno.toString());
                eWSExterno.setText(sWSExterno.toString());
                tError.setText(sError.toString());
                break;
            case 4:
                if (sLike.toString().equals("S"))
                    rbLikeSim.isChecked();
                else if (sLike.toString().equals("N"))
                    rbLikeNao.isChecked();

                if (sTela.toString().equals("S"))
                    rbSim.isChecked();
                else if (sTela.toString().equals("N"))
                    rbNao.isChecked();
                break;
        }
    }
    //Fim

    //Obter os valores dos campos
    public void salvaCampos(int posicao) {
        switch (posicao) {
            case 0:
                sId = eId.getText().toString();
                sSenha = eSenha.getText().toString();
                sFilial = eFilial.getText().toString();

                // eCnpjFilial is bound only after a position 0 layout was inflated on this
                // instance, hence the null check.
                if (eCnpjFilial != null)
                    parametrosDAO.setParam("CNPJ_LIBERACAO", eCnpjFilial.getText().toString());
                break;
            case 1:
                if (rbNivel1.isChecked()) {
                    sAgrupamento = "NIVEL 1";
                } else if (rbNivel2.isChecked()) {
                    sAgrupamento = "NIVEL 2";
                } else if (rbNivel3.isChecked()) {
                    sAgrupamento = "NIVEL 3";
                }

                // Also sets the static VariavelParceiro.filtro, 2 for trade name and 1 for legal
                // name, at the moment Save is pressed, before the check and the table write.
                if (rbFantasia.isChecked()) {
                    VariavelParceiro.filtro = 2;
                    sParceiro = "FANTASIA";
                } else if (rbRazao.isChecked()) {
                    VariavelParceiro.filtro = 1;
                    sParceiro = "RAZÃO SOCIAL";
                }

                // Each check becomes "S" or "N", the same values valoresObjeto tests when the
                // screen is reopened.
                configuracaoLocalDAO.setParam("EXIBIR_IMAGENS_PRODUTOS", rbConfExibirImagens.isChecked() ? "S" : "N");
                configuracaoLocalDAO.setParam("EXIBIR_PRODUTOS_SEM_ESTOQUE", rbMostrarProdutosSim.isChecked() ? "S" : "N");
                break;
            case 2:
                sWSExterno = eWSExterno.getText().toString();
                sWSInterno = eWSInterno.getText().toString();

                configuracaoLocalDAO.setParam("UTILIZA_API_REST", swUtilizaApiREST.isChecked() ? "S" : "N");
                configuracaoLocalDAO.setParam("WS_API_REST_IP", edWsRestIp.getText().toString());
                configuracaoLocalDAO.setParam("WS_API_REST_PORTA", edWsRestPorta.getText().toString());

                break;
            case 3:
                pref = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
                editor = pref.edit();
                // The selected text is parsed back to a number, for example "14" gives 14,
                // matching the minus-10 index mapping used when the screen is filled.
                editor.putInt("TamanhoFonte", Integer.parseInt(spTamanhoFonte.getSelectedItem().toString()));
                editor.commit();
                break;
            case 4:
                if (rbLikeSim.isChecked()) {
                    sLike = "S";
                } else if (rbLikeNao.isChecked()) {
                    sLike = "N";
                }

                if (rbSim.isChecked()) {
                    sTela = "S";
                } else if (rbNao.isChecked()) {
                    sTela = "N";
                }

                pref = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
                editor = pref.edit();
                // A non-numeric starting number is only logged; the stored value stays as it was
                // and commit still runs.
                try {
                    editor.putInt("NumeroInicialPedidos", Integer.parseInt(eInicialPedidos.getText().toString()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                editor.commit();
                break;
            case 7:
                configuracaoLocalDAO.setParam("IMPRESSAO_AUTOMATICA", rdbSim.isChecked() ? "S" : "N");
                break;
            case 8:
                configuracaoLocalDAO.setParam("EXIBIR_SOMENTE_UNIDADE_MEDIDA_PADRAO", rdbUnidadePadraoSim.isChecked() ? "S" : "N");
                // Writes null for CAMINHO_IMAGENS_PRODUTOS on every save of this screen, with the
                // extra flag set to false.
                configuracaoLocalDAO.setParam("CAMINHO_IMAGENS_PRODUTOS", null, false);

                // Stores the position of the checked radio button as text, which
                // findValorByParamInt reads back when the screen is filled.
                configuracaoLocalDAO.setParam("ABRIR_TECLADO_AFTER_INSERT",RadioGroupUtil.getStringIndexChecked(rgSelecaoProdutoAfterInsert));
                break;
            case 9:
                // The sync days text is stored as typed; an empty field is stored as an empty
                // string.
                configuracaoLocalDAO.setParam("DIAS_SINCRONIZACAO_PEDIDOS", edDiasSync.getText().toString());
                configuracaoLocalDAO.setParam("GERAR_PDF_PEDIDO", rbPdfPedidoSim.isChecked() ? "S" : "N");
                configuracaoLocalDAO.setParam("ONDE_GRAVAR_OBS_PEDIDO", RadioGroupUtil.getStringIndexChecked(rgObservacoesPedido));
                break;
            case 10:
                configuracaoLocalDAO.setParam("NUM_COLUNAS_CATALOGO_PRODUTOS", edNumColumns.getText().toString());
                configuracaoLocalDAO.setParam("TAMANHO_COLUNAS_CATALOGO_PRODUTOS", RadioGroupUtil.getStringIndexChecked(rgTamanhoColuna));
                configuracaoLocalDAO.setParam("EXIBIR_FILTRO_SECAO", RadioGroupUtil.getStringIndexChecked(rgFiltroSecao));
                configuracaoLocalDAO.setParam("EXIBIR_PRECO_CATALOGO", RadioGroupUtil.getStringIndexChecked(rgViewPriceCatalog));
                break;
            case 11:
                configuracaoLocalDAO.setParam("CALCULA_TRIBUTACOES", swCalcularTributacoes.isChecked() ? "S" : "N");
                break;
        }
    }
    //Fim

    //Verificar campos obrigatorios
    public void verificaCamposObrigatorio(int posicao) {
        if (posicao == 0) {
            if (eId.getText().toString().equals(""))
                sError = "O código do vendedor não foi informado.";
            else if (eSenha.getText().toString().equals(""))
                sError = "A senha do vendedor não foi informada.";
            else if (eFilial.getText().toString().equals(""))
                sError = "A filial do vendedor não foi informada.";
            else
                sError = "";
        }
    }
    //Fim

    //Gravar os valores do objeto na base.
    public void gravaValoresTabela(int posicao) {
        try {
            dbGestao = context.openOrCreateDatabase(NOME_BANCO, Context.MODE_PRIVATE, null);
            dbGestao.beginTransaction();
            //Apagando todos os dados da tabela
            dbGestao.delete(NOME_CONFIGURACAO, null, null);

            ContentValues cValores = new ContentValues();

            switch (posicao) {
                case 0:
                    // Position 0 takes code, password and branch straight from the screen rather
                    // than from the instance strings.
                    cValores.put("CONFIGURACAO", 0);
                    cValores.put("ID", eId.getText().toString());
                    cValores.put("SENHA", eSenha.getText().toString());
                    cValores.put("FILIAL", eFilial.getText().toString());
                    cValores.put("AGRUPAMENTO", VariavelConfiguracao.configuracaoValoresPOJO.get(0).getAgrupamento().toString());
                    cValores.put("PARCEIRO", VariavelConfiguracao.configuracaoValoresPOJO.get(0).getParceiro().toString());
                    cValores.put("WSINTERNO", VariavelConfiguracao.configuracaoValoresPOJO.get(0).getWsInterno().toString());
                    cValores.put("WSEXTERNO", VariavelConfiguracao.configuracaoValoresPOJO.get(0).getWsExterno().toString());
                    cValores.put("LIKE", VariavelConfiguracao.configuracaoValoresPOJO.get(0).getLike().toString());
                    cValores.put("TELAPRODUTO", VariavelConfiguracao.configuracaoValoresPOJO.get(0).getTelaProduto());
                    break;
                case 1:
                    cValores.put("CONFIGURACAO", 0);
                    cValores.put("ID", VariavelConfiguracao.configuracaoValoresPOJO.get(0).getId());
                    cValores.put("SENHA", VariavelConfiguracao.configuracaoValoresPOJO.get(0).getSenha().toString());
                    cValores.put("FILIAL", VariavelConfiguracao.configuracaoValoresPOJO.get(0).getFilial());
                    cValores.put("AGRUPAMENTO", sAgrupamento.toString());
                    cValores.put("PARCEIRO", sParceiro.toString());
                    cValores.put("WSINTERNO", VariavelConfiguracao.configuracaoValoresPOJO.get(0).getWsInterno().toString());
                    cValores.put("WSEXTERNO", VariavelConfiguracao.configuracaoValoresPOJO.get(0).getWsExterno().toString());
                    cValores.put("LIKE", VariavelConfiguracao.configuracaoValoresPOJO.get(0).getLike().toString());
                    cValores.put("TELAPRODUTO", VariavelConfiguracao.configuracaoValoresPOJO.get(0).getTelaProduto());
                    break;
                case 2:
                    cValores.put("CONFIGURACAO", 0);
                    cValores.put("ID", VariavelConfiguracao.configuracaoValoresPOJO.get(0).getId());
                    cValores.put("SENHA", VariavelConfiguracao.configuracaoValoresPOJO.get(0).getSenha().toString());
                    cValores.put("FILIAL", VariavelConfiguracao.configuracaoValoresPOJO.get(0).getFilial());
                    cValores.put("AGRUPAMENTO", VariavelConfiguracao.configuracaoValoresPOJO.get(0).getAgrupamento().toString());
                    cValores.put("PARCEIRO", VariavelConfiguracao.configuracaoValoresPOJO.get(0).getParceiro().toString());
                    cValores.put("WSINTERNO", eWSInterno.getText().toString());
                    cValores.put("WSEXTERNO", eWSExterno.getText().toString());
                    cValores.put("LIKE", VariavelConfiguracao.configuracaoValoresPOJO.get(0).getLike().toString());
                    cValores.put("TELAPRODUTO", VariavelConfiguracao.configuracaoValoresPOJO.get(0).getTelaProduto());
                    break;
                case 3:
                    cValores.put("CONFIGURACAO", 0);
                    cValores.put("ID", VariavelConfiguracao.configuracaoValoresPOJO.get(0).getId());
                    cValores.put("SENHA", VariavelConfiguracao.configuracaoValoresPOJO.get(0).getSenha().toString());
                    cValores.put("FILIAL", VariavelConfiguracao.configuracaoValoresPOJO.get(0).getFilial());
                    cValores.put("AGRUPAMENTO", VariavelConfiguracao.configuracaoValoresPOJO.get(0).getAgrupamento().toString());
                    cValores.put("PARCEIRO", VariavelConfiguracao.configuracaoValoresPOJO.get(0).getParceiro().toString());
                    cValores.put("WSINTERNO", VariavelConfiguracao.configuracaoValoresPOJO.get(0).getWsInterno().toString());
                    cValores.put("WSEXTERNO", VariavelConfiguracao.configuracaoValoresPOJO.get(0).getWsExterno().toString());
                    cValores.put("LIKE", VariavelConfiguracao.configuracaoValoresPOJO.get(0).getLike().toString());
                    cValores.put("TELAPRODUTO", VariavelConfiguracao.configuracaoValoresPOJO.get(0).getTelaProduto());
                    break;
                case 4:
                    cValores.put("CONFIGURACAO", 0);
                    cValores.put("ID", VariavelConfiguracao.configuracaoValoresPOJO.get(0).getId());
                    cValores.put("SENHA", VariavelConfiguracao.configuracaoValoresPOJO.get(0).getSenha().toString());
                    cValores.put("FILIAL", VariavelConfiguracao.configuracaoValoresPOJO.get(0).getFilial());
                    cValores.put("AGRUPAMENTO", VariavelConfiguracao.configuracaoValoresPOJO.get(0).getAgrupamento().toString());
                    cValores.put("PARCEIRO", VariavelConfiguracao.configuracaoValoresPOJO.get(0).getParceiro().toString());
                    cValores.put("WSINTERNO", VariavelConfiguracao.configuracaoValoresPOJO.get(0).getWsInterno().toString());
                    cValores.put("WSEXTERNO", VariavelConfiguracao.configuracaoValoresPOJO.get(0).getWsExterno().toString());
                    cValores.put("LIKE", sLike.toString());
                    cValores.put("TELAPRODUTO", sTela.toString());
                    // Choosing the list mode for the product screen also shows a reminder to
                    // synchronize again so product images are loaded.
                    if (sTela.equals("S"))
                        Toast.makeText(context, "Sincronize novamente para carregar as imagens dos produtos.", Toast.LENGTH_SHORT).show();
                    break;
                case 7:
                    cValores.put("CONFIGURACAO", 0);
                    cValores.put("ID", VariavelConfiguracao.configuracaoValoresPOJO.get(0).getId());
                    cValores.put("SENHA", VariavelConfiguracao.configuracaoValoresPOJO.get(0).getSenha().toString());
                    cValores.put("FILIAL", VariavelConfiguracao.configuracaoValoresPOJO.get(0).getFilial());
                    cValores.put("AGRUPAMENTO", VariavelConfiguracao.configuracaoValoresPOJO.get(0).getAgrupamento().toString());
                    cValores.put("PARCEIRO", VariavelConfiguracao.configuracaoValoresPOJO.get(0).getParceiro().toString());
                    cValores.put("WSINTERNO", VariavelConfiguracao.configuracaoValoresPOJO.get(0).getWsInterno().toString());
                    cValores.put("WSEXTERNO", VariavelConfiguracao.configuracaoValoresPOJO.get(0).getWsExterno().toString());
                    cValores.put("LIKE", VariavelConfiguracao.configuracaoValoresPOJO.get(0).getLike().toString());
                    cValores.put("TELAPRODUTO", VariavelConfiguracao.configuracaoValoresPOJO.get(0).getTelaProduto());
                    break;
            }

            // Positions without a case leave cValores empty, so nothing is inserted, the
            // transaction is not marked successful and the delete above is rolled back, keeping
            // the existing row.
            if (cValores.size() > 0) {
                dbGestao.insert(NOME_CONFIGURACAO, null, cValores);
                dbGestao.setTransactionSuccessful();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Ending the transaction and closing the database in finally runs for every outcome of
            // the try block above.
            dbGestao.endTransaction();
            dbGestao.close();
        }
    }

    /**
     * Turns the stored product search mode into its label: "3" gives "Referência de Fábrica",
     * while an unset, non-numeric or out-of-range value falls through to index 0, "Descrição".
     */
    public String selecaoProdutos() {
        String selecaoProduto = Preference.get(context, "selecao_produto");

        int filtroProduto = 0;
        try {
            // A null or non-numeric preference makes parseInt throw; the empty catch keeps the
            // default 0.
            filtroProduto = Integer.parseInt(selecaoProduto);
        } catch (Exception e) {
        }

        String textoItem = "Descrição";
        if (filtroProduto == 4) {
            textoItem = "Código + Descrição";
        } else if (filtroProduto == 3) {
            textoItem = "Referência de Fábrica";
        } else if (filtroProduto == 2) {
            textoItem = "Código de Barras";
        } else if (filtroProduto == 1) {
            textoItem = "Código";
        }

        return textoItem;
    }
    //Fim
}
