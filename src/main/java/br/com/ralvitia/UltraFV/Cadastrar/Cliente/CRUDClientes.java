/*
 * Builds and runs the customer registration dialog. It inflates a four-tab form and fills three
 * spinners with payment-method, receiving-condition and partner-type choices. Fields are checked
 * as focus leaves them. On save it rejects a CPF/CNPJ already held by another partner, validates
 * each tab in turn and writes a Parceiro through ParceiroDAO. Form widgets and spinner code arrays
 * are static fields, while selected codes and open-screen flags live in static fields of
 * VariavelCLiente. montaTelaCadastrarCliente drives the order: montaCampos before any listener,
 * montaSpinner before the adapters, and carregaDadosCliente last when
 * VariavelCLiente.editarCliente is set.
 */
package br.com.ralvitia.UltraFV.Cadastrar.Cliente;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Activity.UltraGestaoFVActivity;
import br.com.ralvitia.UltraFV.Activity.VariavelMenuGestaoFV;
import br.com.ralvitia.UltraFV.Cadastrar.Cliente.Adapter.ClienteAdapter;
import br.com.ralvitia.UltraFV.Cadastrar.Cliente.Cidade.CRUDCidade;
import br.com.ralvitia.UltraFV.Cadastrar.Mask.Mask;
import br.com.ralvitia.UltraFV.DAO.CidadesDAO;
import br.com.ralvitia.UltraFV.DAO.CondicoesRecebimentoDAO;
import br.com.ralvitia.UltraFV.DAO.ConfiguracaoDAO;
import br.com.ralvitia.UltraFV.DAO.FormasPagarReceberDAO;
import br.com.ralvitia.UltraFV.DAO.ParametrosDAO;
import br.com.ralvitia.UltraFV.DAO.TipoParceiroDAO;
import br.com.ralvitia.UltraFV.model.Parceiro;
import br.com.ralvitia.UltraFV.model.TipoParceiro;
import br.com.ralvitia.UltraFV.newdao.ICall;
import br.com.ralvitia.UltraFV.newdao.ParceiroDAO;

import java.util.List;

public class CRUDClientes {
    /**
     * Set while the back-key confirmation is open, so that further key events do not stack another
     * confirmation on top of it. Cleared by either button of that confirmation.
     */
    public static boolean alerta = false;
    /**
     * These radio buttons select the person type: rbFisica for an individual (CPF/RG/birth date)
     * and rbJuridica for a company (fantasy name, CNPJ/IE). Like the other widget fields they are
     * static, so each call to montaCampos overwrites them with the views of the newest inflated
     * form.
     */
    public static RadioButton rbFisica, rbJuridica;
    /**
     * Captions that sit beside the inputs. The focus listeners append an error suffix such as " -
     * Inválido." to a caption, and consertaCaption strips that suffix again.
     */
    public static TextView tNome, tFantasia, tCpf, tRg, tCnpj, tIe, tBairro, tCidade, tCep, tTelefone,
            tRamal, tCelular, tContato, tEmail, tEmailXML, tForma, tCondicao,
            tCodigo, tEndereco, tDataNascimento, tNumero, tComplemento, tClone,
            tTelefoneContato, tEmailContato;
    /**
     * Inputs whose text getParceiro reads when building the Parceiro to save, and which
     * carregaDadosCliente fills when editing.
     */
    public static EditText eNome, eFantasia, eCpf, eRg, eCnpj, eIe, eBairro, eCidade, eCep, eTelefone,
            eRamal, eCelular, eContato, eEmail, eEmailXML, eCodigo, eEndereco,
            eDataNascimento, eNumero, eComplemento, edTelefoneContato, edEmailContato;
    /**
     * Parallel arrays filled by montaSpinner: the c-arrays hold the numeric codes as strings and
     * the v-arrays hold the labels shown in the spinners. Index 0 of each is a blank entry with
     * code "0", and spinner position n maps to cX[n].
     */
    public static String[] cForma, cCondicao, cTipoParceiro;
    public static String[] vForma, vCondicao, vTipoParceiro;
    /**
     * Spinner selections are not read at save time; their listeners copy the chosen code into
     * VariavelCLiente, and getParceiro reads it from there.
     */
    public Spinner sForma, sCondicao, sTipoParceiro;
    public Button ibSalvar, ibCancel;
    public RadioGroup rgTipo;
    public CheckBox cbClone;
    /**
     * Holds the main registration dialog returned by builder.show(); the save button and both exit
     * confirmations dismiss it through this field.
     */
    public DialogInterface dialogInterface;
    public SQLiteDatabase dbGestao;
    public String NOME_BANCO = "UltraGestaoFV.db";
    public String TABELA_CLIENTE = "CLIENTES";
    public Context context;
    public Activity activity;
    TabHost tabHost;
    /**
     * These DAOs are created in montaTelaCadastrarCliente and are needed by montaSpinner, so
     * montaSpinner cannot run before that method has assigned them.
     */
    CondicoesRecebimentoDAO condicoesRecebimentoConexaoWs = null;
    FormasPagarReceberDAO formasPagarReceberConexaoWs = null;
    CidadesDAO cidadesConexaoWs = null;
    private ParametrosDAO parametrosDAO;

    /**
     * Used only by montaSpinner to load the partner types.
     */
    private TipoParceiroDAO dao;

    /**
     * Keeps the Context and Activity that every dialog, DAO and Toast in this class is built with.
     * Nothing is shown until montaTelaCadastrarCliente is called.
     */
    public CRUDClientes(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;

        dao = new TipoParceiroDAO(context);
    }

    /**
     * Builds the whole dialog. It inflates the layout, sets up the tabs, binds the widgets,
     * attaches validation and behaviour listeners, loads the spinners and then shows the dialog.
     * ibSalvar and ibCancel get their listeners only after builder.show(), because the handlers
     * dismiss this.dialogInterface. When editing, the existing customer's data is loaded at the
     * end.
     */
    public void montaTelaCadastrarCliente() {
        // One Validacao instance is captured by all the focus listeners and by the save handler
        // below.
        Validacao validacao = new Validacao();
        LayoutInflater layout = LayoutInflater.from(context);
        final View view = layout.inflate(R.layout.cliente, null);
        condicoesRecebimentoConexaoWs = new CondicoesRecebimentoDAO(context);
        formasPagarReceberConexaoWs = new FormasPagarReceberDAO(context, activity);
        cidadesConexaoWs = new CidadesDAO(context, activity);
        // Tab order matters later: the save handler jumps to tab 0 for personal data, tab 1 for
        // address and tab 2 for contact errors. Tab 3 holds the financial spinners.
        tabHost = (TabHost) view.findViewById(R.id.thTabHostCliente);
        tabHost.setup();
        TabHost.TabSpec cliente = tabHost.newTabSpec("Tab 1");
        cliente.setIndicator("", context.getResources().getDrawable(R.drawable.cliente_32));
        cliente.setContent(R.id.tab1);
        TabHost.TabSpec endereco = tabHost.newTabSpec("Tab 2");
        endereco.setIndicator("", context.getResources().getDrawable(R.drawable.endereco_32));
        endereco.setContent(R.id.tab2);
        TabHost.TabSpec agenda = tabHost.newTabSpec("Tab 3");
        agenda.setIndicator("", context.getResources().getDrawable(R.drawable.agenda_32));
        agenda.setContent(R.id.tab3);
        TabHost.TabSpec financeiro = tabHost.newTabSpec("Tab 4");
        financeiro.setIndicator("", context.getResources().getDrawable(R.drawable.financeiro_32));
        financeiro.setContent(R.id.tab4);
        tabHost.addTab(cliente);
        tabHost.addTab(endereco);
        tabHost.addTab(agenda);
        tabHost.addTab(financeiro);
        // Every tab gets the same base colour and then the current tab is recoloured. The listener
        // below repeats this on every change, so exactly one tab stays highlighted.
        tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#243E53"));
        tabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#243E53"));
        tabHost.getTabWidget().getChildAt(2).setBackgroundColor(Color.parseColor("#243E53"));
        tabHost.getTabWidget().getChildAt(3).setBackgroundColor(Color.parseColor("#243E53"));
        tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundColor(Color.parseColor("#427BA6"));
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#243E53"));
                tabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#243E53"));
                tabHost.getTabWidget().getChildAt(2).setBackgroundColor(Color.parseColor("#243E53"));
                tabHost.getTabWidget().getChildAt(3).setBackgroundColor(Color.parseColor("#243E53"));
                tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundColor(Color.parseColor("#427BA6"));
            }
        });
        // Must run before any listener is attached, since it assigns every static widget field
        // used below. Until then those fields are null on a first opening, or point at a previous
        // form.
        montaCampos(view);
        // Starts with the company layout: shared fields and company fields visible,
        // individual-only fields gone.
        ocultaMostra(1, 0);
        // Ticking the box copies the current e-mail into the XML e-mail field once. Unticking
        // clears that field.
        cbClone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (cbClone.isChecked()) {

                    eEmailXML.setText(eEmail.getText().toString());

                } else {
                    eEmailXML.setText("");
                }

            }
        });
        // Switching to individual shows the CPF/RG/birth-date fields and rewrites the XML e-mail
        // caption without the trailing asterisk. Only the first space-separated word of the old
        // caption is kept. For example, "Email : *" becomes "Email :".
        rbFisica.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (rbFisica.isChecked()) {
                    ocultaMostra(0, 0);
                    String sEmail = tEmailXML.getText().toString();
                    String[] vEmail = sEmail.split(" ");
                    sEmail = vEmail[0].toString();
                    tEmailXML.setText(sEmail + " :");
                }

            }
        });
        // Switching to company keeps the first word of the caption and appends " : *", matching
        // the rule in eEmailXML's focus listener that validates that field only for companies.
        rbJuridica.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (rbJuridica.isChecked()) {
                    ocultaMostra(1, 0);
                    String sEmail = tEmailXML.getText().toString();
                    String[] vEmail = sEmail.split(" ");
                    sEmail = vEmail[0].toString();
                    tEmailXML.setText(sEmail + " : *");
                }

            }
        });
        // The position indexes cForma, which montaSpinner fills before the adapter is set.
        // Position 0 is the blank entry, so choosing it stores code 0.
        sForma.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                VariavelCLiente.codigoForma = Integer.valueOf(cForma[position]);


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        sCondicao.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                VariavelCLiente.codigoCondicao = Integer.valueOf(cCondicao[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Same mapping for partner types: position n stores Integer.valueOf(cTipoParceiro[n]), and
        // 0 means no type chosen.
        sTipoParceiro.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                VariavelCLiente.codigoTipoParceiro = Integer.valueOf(cTipoParceiro[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Fills the code and label arrays. The adapters below are built from the label arrays, so
        // this call must come first, and the selection listeners above depend on the code arrays
        // having the same length and order.
        montaSpinner();
        ArrayAdapter<String> adaptadorForma = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, vForma);
        sForma.setAdapter(adaptadorForma);
        ArrayAdapter<String> adaptadorCondicao = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, vCondicao);
        sCondicao.setAdapter(adaptadorCondicao);
        ArrayAdapter<String> adaptadorTipoParceiro = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, vTipoParceiro);
        sTipoParceiro.setAdapter(adaptadorTipoParceiro);
        // Pattern shared by the field listeners below. On gaining focus the caption loses any
        // error suffix. On losing focus the value is checked; if it fails, the cleaned caption
        // gets a suffix and turns red. Cleaning before appending keeps suffixes from piling up:
        // "CNPJ - Inválido." becomes "CNPJ" and then "CNPJ - Inválido." again instead of doubling.
        eCnpj.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!validacao.validaCNPJ(eCnpj.getText().toString())) {
                        tCnpj.setText(consertaCaption(tCnpj.getText().toString()));
                        tCnpj.setText(tCnpj.getText().toString() + " - Inválido.");
                        tCnpj.setTextColor(Color.RED);
                    } else {
                        tCnpj.setText(consertaCaption(tCnpj.getText().toString()));
                    }
                } else {
                    tCnpj.setText(consertaCaption(tCnpj.getText().toString()));
                }
            }

        });
        eCpf.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!validacao.validaCPF(eCpf.getText().toString())) {
                        tCpf.setText(consertaCaption(tCpf.getText().toString()));
                        tCpf.setText(tCpf.getText().toString() + " - Inválido.");
                        tCpf.setTextColor(Color.RED);
                    } else {
                        tCpf.setText(consertaCaption(tCpf.getText().toString()));
                    }
                } else {
                    tCpf.setText(consertaCaption(tCpf.getText().toString()));
                }
            }
        });
        // A birth date whose text is exactly the blank pattern of spaces and slashes counts as not
        // entered and is not validated, so leaving the field empty shows no error.
        eDataNascimento.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (eDataNascimento.getText().toString().compareTo("  /  /    ") != 0) {
                        if (!validacao.validaData(eDataNascimento.getText().toString())) {
                            tDataNascimento.setText(consertaCaption(tDataNascimento.getText().toString()));
                            tDataNascimento.setText(tDataNascimento.getText().toString() + " - Inválida (DD/MM/AAAA).");
                            tDataNascimento.setTextColor(Color.RED);
                        } else {
                            tDataNascimento.setText(consertaCaption(tDataNascimento.getText().toString()));
                        }
                    } else {
                        tDataNascimento.setText(consertaCaption(tDataNascimento.getText().toString()));
                    }
                } else {
                    tDataNascimento.setText(consertaCaption(tDataNascimento.getText().toString()));
                }
            }
        });
        // Required-text check. An empty name gets the " - Não informado." suffix when focus
        // leaves. The same shape follows for fantasy name, RG, IE, street, number and district.
        eNome.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (eNome.getText().toString().equals("")) {
                        tNome.setText(consertaCaption(tNome.getText().toString()));
                        tNome.setText(tNome.getText().toString() + " - Não informado.");
                        tNome.setTextColor(Color.RED);
                    } else {
                        tNome.setText(consertaCaption(tNome.getText().toString()));
                    }
                } else {
                    tNome.setText(consertaCaption(tNome.getText().toString()));
                }
            }
        });
        eFantasia.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (eFantasia.getText().toString().equals("")) {
                        tFantasia.setText(consertaCaption(tFantasia.getText().toString()));
                        tFantasia.setText(tFantasia.getText().toString() + " - Não informado.");
                        tFantasia.setTextColor(Color.RED);
                    } else {
                        tFantasia.setText(consertaCaption(tFantasia.getText().toString()));
                    }
                } else {
                    tFantasia.setText(consertaCaption(tFantasia.getText().toString()));
                }
            }
        });
        eRg.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (eRg.getText().toString().equals("")) {
                        tRg.setText(consertaCaption(tRg.getText().toString()));
                        tRg.setText(tRg.getText().toString() + " - Não informado.");
                        tRg.setTextColor(Color.RED);
                    } else {
                        tRg.setText(consertaCaption(tRg.getText().toString()));
                    }
                } else {
                    tRg.setText(consertaCaption(tRg.getText().toString()));
                }
            }
        });
        eIe.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (eIe.getText().toString().equals("")) {
                        tIe.setText(consertaCaption(tIe.getText().toString()));
                        tIe.setText(tIe.getText().toString() + " - Não informado.");
                        tIe.setTextColor(Color.RED);
                    } else {
                        tIe.setText(consertaCaption(tIe.getText().toString()));
                    }
                } else {
                    tIe.setText(consertaCaption(tIe.getText().toString()));
                }
            }
        });
        // A click opens the city registration screen. The VariavelCLiente.telaCadastroCidade flag,
        // set after opening, makes further clicks do nothing while it stays true.
        eCidade.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!VariavelCLiente.telaCadastroCidade) {
                    tCidade.setText(consertaCaption(tCidade.getText().toString()));
                    CRUDCidade crudCidade = new CRUDCidade(context, activity);
                    crudCidade.montaTelaCidade();
                    VariavelCLiente.telaCadastroCidade = true;
                }

            }
        });

        eEndereco.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (eEndereco.getText().toString().equals("")) {
                        tEndereco.setText(consertaCaption(tEndereco.getText().toString()));
                        tEndereco.setText(tEndereco.getText().toString() + " - Não informado.");
                        tEndereco.setTextColor(Color.RED);
                    } else {
                        tEndereco.setText(consertaCaption(tEndereco.getText().toString()));
                    }
                } else {
                    tEndereco.setText(consertaCaption(tEndereco.getText().toString()));
                }

            }
        });
        eNumero.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (eNumero.getText().toString().equals("")) {
                        tNumero.setText(consertaCaption(tNumero.getText().toString()));
                        tNumero.setText(tNumero.getText().toString() + " - Não informado.");
                        tNumero.setTextColor(Color.RED);
                    } else {
                        tNumero.setText(consertaCaption(tNumero.getText().toString()));
                    }
                } else {
                    tNumero.setText(consertaCaption(tNumero.getText().toString()));
                }
            }
        });
        eBairro.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (eBairro.getText().toString().equals("")) {
                        tBairro.setText(consertaCaption(tBairro.getText().toString()));
                        tBairro.setText(tBairro.getText().toString() + " - Não informado.");
                        tBairro.setTextColor(Color.RED);
                    } else {
                        tBairro.setText(consertaCaption(tBairro.getText().toString()));
                    }
                } else {
                    tBairro.setText(consertaCaption(tBairro.getText().toString()));
                }
            }
        });
        // The CEP is checked by Validacao.validaCep on every focus loss, so an empty CEP is judged
        // by that method rather than skipped.
        eCep.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!validacao.validaCep(eCep.getText().toString())) {
                        tCep.setText(consertaCaption(tCep.getText().toString()));
                        tCep.setText(tCep.getText().toString() + " - Inválido.");
                        tCep.setTextColor(Color.RED);
                    } else {
                        tCep.setText(consertaCaption(tCep.getText().toString()));
                    }
                } else {
                    tCep.setText(consertaCaption(tCep.getText().toString()));
                }
            }
        });
        // Phone, mobile and contact-phone fields each get a Mask text watcher with the pattern
        // "(##)#####-####".
        eTelefone.addTextChangedListener(Mask.insert("(##)#####-####", eTelefone));
        eCelular.addTextChangedListener(Mask.insert("(##)#####-####", eCelular));

        edTelefoneContato.addTextChangedListener(Mask.insert("(##)#####-####", edTelefoneContato));

        // While cbClone is ticked, every edit of the e-mail is mirrored into the XML e-mail field.
        eEmail.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (cbClone.isChecked()) {

                    eEmailXML.setText(eEmail.getText().toString());

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Both branches untick cbClone, so once the e-mail field gains or loses focus, later edits
        // are no longer mirrored until the box is ticked again. An empty e-mail is not validated
        // here.
        eEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {

                    cbClone.setChecked(false);

                    if (eEmail.getText().toString().compareTo("") != 0) {

                        if (!validacao.validaEmail(eEmail.getText().toString())) {
                            tEmail.setText(consertaCaption(tEmail.getText().toString()));
                            tEmail.setText(tEmail.getText().toString() + " - Inválido.");
                            tEmail.setTextColor(Color.RED);
                        } else {
                            tEmail.setText(consertaCaption(tEmail.getText().toString()));
                        }

                    } else {
                        tEmail.setText(consertaCaption(tEmail.getText().toString()));
                    }

                } else {

                    cbClone.setChecked(false);
                    tEmail.setText(consertaCaption(tEmail.getText().toString()));

                }
            }
        });
        // The XML e-mail is validated only for companies, in line with the caption asterisk set by
        // rbJuridica. For individuals the caption is only cleaned.
        eEmailXML.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (rbJuridica.isChecked()) {
                        if (!validacao.validaEmail(eEmailXML.getText().toString())) {
                            tEmailXML.setText(consertaCaption(tEmailXML.getText().toString()));
                            tEmailXML.setText(tEmailXML.getText().toString() + " - Inválido.");
                            tEmailXML.setTextColor(Color.RED);
                        } else {
                            tEmailXML.setText(consertaCaption(tEmailXML.getText().toString()));
                        }
                    } else {
                        tEmailXML.setText(consertaCaption(tEmailXML.getText().toString()));
                    }
                } else {
                    tEmailXML.setText(consertaCaption(tEmailXML.getText().toString()));
                }
            }
        });
        // The main dialog is not cancelable, so the back key does not close it by itself. The key
        // listener below asks for confirmation instead.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Cadastrar Cliente").setView(view).setCancelable(false).setIcon(R.drawable.cliente_32);
        // Android calls an OnKeyListener for both the press and the release of a key. The alerta
        // flag, set once the confirmation is shown, stops the second event from opening another.
        // Returning false leaves the event unconsumed.
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {

                if (!alerta) {
                    if (i == KeyEvent.KEYCODE_BACK) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                        builder.setTitle("Atenção")
                                .setMessage("Deseja realmente sair do cadastro sem gravar?")
                                .setCancelable(false)
                                .setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                        // "Sim" closes the confirmation and then the registration
                                        // dialog itself. It also clears the flag marking the
                                        // customer screen as open, along with alerta.
                                        dialogInterface.dismiss();
                                        CRUDClientes.this.dialogInterface.dismiss();
                                        VariavelCLiente.telaCadastroCliente = false;
                                        alerta = false;

                                    }
                                })
                                .setNegativeButton("Não", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                        dialogInterface.dismiss();
                                        alerta = false;
                                    }
                                }).create()
                                .show();

                        alerta = true;
                    }
                }

                return false;
            }
        });

        // The returned dialog is stored before the button handlers below can use it to dismiss the
        // form.
        this.dialogInterface = builder.show();
        // Save flow. First it rejects a CPF/CNPJ that belongs to another partner. Then it
        // validates personal data (tab 0), address (tab 1) and contact (tab 2), stopping at the
        // first failure and switching to that tab. Only then does it build and write the Parceiro
        // and refresh the customer list.
        ibSalvar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ParceiroDAO parceiroDAO = new ParceiroDAO(context);
                Parceiro prt = null;

                try {
                    // The document searched depends on the person type: CPF for individuals, CNPJ
                    // for companies. Each single quote in it is doubled so that the value stays
                    // inside the SQL string literal.
                    prt = parceiroDAO.selectOne("SELECT PARCEIROS, FANTASIA FROM PARCEIROS WHERE CPFCNPJ = '"
                            + (rbFisica.isChecked() ? eCpf.getText() : eCnpj.getText()).toString().replace("'", "''") + "'", new ICall<Parceiro>() {
                        @Override
                        public Parceiro bind(Cursor cursor) throws Exception {

                            Parceiro parceiro = new Parceiro();

                            parceiro.setParceiro(cursor.getInt(cursor.getColumnIndexOrThrow("PARCEIROS")));
                            parceiro.setFantasia(cursor.getString(cursor.getColumnIndexOrThrow("FANTASIA")));

                            return parceiro;
                        }
                    });
                } catch (Exception ex) {
                    // If the lookup itself fails, the save is abandoned after showing the error.
                    Toast.makeText(context, "Houve um erro ao verificar o parceiro: " + ex.getMessage(), Toast.LENGTH_LONG).show();
                    return;
                }

                if (prt != null) {
                    // A match with the same code as VariavelCLiente.codigoClienteSelecionado is
                    // the record being edited and is accepted. Any other match blocks the save and
                    // names that partner's fantasy name.
                    if (prt.getParceiro() != VariavelCLiente.codigoClienteSelecionado) {
                        Toast.makeText(context, "Já existe um parceiro cadastrado CPF/CNPJ informado: " + prt.getFantasia(), Toast.LENGTH_LONG).show();
                        return;
                    }
                }

                // Only the validation for the chosen person type runs. If neither radio button
                // were checked, both checks would be skipped.
                if (rbFisica.isChecked()) {
                    if (!validacao.validaDadosPessoaisFisica(eNome.getText().toString(), eCpf.getText().toString(), eRg.getText().toString(), eDataNascimento.getText().toString())) {
                        tabHost.setCurrentTab(0);
                        return;
                    }
                }
                if (rbJuridica.isChecked()) {
                    if (!validacao.validaDadosPessoaisJuridica(eNome.getText().toString(), eFantasia.getText().toString(), eCnpj.getText().toString(), eIe.getText().toString())) {
                        tabHost.setCurrentTab(0);
                        return;
                    }
                }
                if (!validacao.validaDadosEndereco(eEndereco.getText().toString(), eNumero.getText().toString(), eCidade.getText().toString(), eBairro.getText().toString(), eCep.getText().toString())) {
                    tabHost.setCurrentTab(1);
                    return;
                }
                boolean contato, exigeContato;
                // Both flags must be true to save. exigeContato is forced true unless the
                // FV_EXIGE_CONTATO_PARCEIRO parameter equals "S", in which case the contact
                // person's name, phone and e-mail are validated too.
                contato = validacao.validaDadosContato(eTelefone.getText().toString(), eCelular.getText().toString(), eEmail.getText().toString(), eEmailXML.getText().toString());
                parametrosDAO = new ParametrosDAO(context);
                if (parametrosDAO.getValorParametro("FV_EXIGE_CONTATO_PARCEIRO").equals("S")) {
                    exigeContato = validacao.validaInformacaoContato(eContato.getText().toString(), edTelefoneContato.getText().toString(), edEmailContato.getText().toString());
                } else {
                    exigeContato = true;
                }

                if (contato && exigeContato) {

                    try {
                        // getParceiro reads VariavelCLiente.codigoClienteSelecionado and
                        // codigoTipoParceiro, so the resets below must come after this call. An
                        // exception from building or writing skips the resets and the dismiss, so
                        // the form stays open with the error shown.
                        parceiroDAO.insertOrUpdate(getParceiro());
                        VariavelCLiente.codigoClienteSelecionado = 0;
                        VariavelCLiente.codigoTipoParceiro = 0;
                        VariavelCLiente.clienteSelecionado = -1;
                        VariavelCLiente.telaCadastroCliente = false;
                        dialogInterface.dismiss();
                        Toast.makeText(context, (((VariavelCLiente.editarCliente) ? "Cliente Editado com sucesso. " : "Cliente salvo com sucesso. ")), Toast.LENGTH_LONG).show();
                    } catch (Exception ex) {
                        Toast.makeText(context, "Erro ao cadastrar o parceiro: " + ex.getMessage(), Toast.LENGTH_LONG).show();
                    }

                    // The list reload sits outside the try, so it runs after a failed save as well
                    // as a successful one. It then replaces the main screen's adapter with the
                    // reloaded BuscaClientes.clientes.
                    BuscaClientes buscaClientes = new BuscaClientes(context, activity);
                    buscaClientes.buscaClientesAll();

                    UltraGestaoFVActivity.conteudoMenu.setAdapter(new ClienteAdapter(VariavelMenuGestaoFV.context, BuscaClientes.clientes, VariavelMenuGestaoFV.activity));

                } else {

                    // Reached when the contact check or the required contact-person check failed.
                    tabHost.setCurrentTab(2);

                }
            }
        });
        // Cancel asks for confirmation. "Sim" clears the open-screen flag and closes the form;
        // "Não" closes only the confirmation. Unlike the back-key path, this one does not touch
        // alerta.
        ibCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                builder.setTitle("Atenção")
                        .setMessage("Deseja realmente sair do cadastro sem gravar?")
                        .setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                VariavelCLiente.telaCadastroCliente = false;
                                CRUDClientes.this.dialogInterface.dismiss();
                            }
                        })
                        .setNegativeButton("Não", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.cancel();
                            }
                        }).create()
                        .show();
            }
        });

        // Loading comes last because it selects spinner entries by searching the code arrays,
        // which montaSpinner has just filled.
        if (VariavelCLiente.editarCliente) {
            carregaDadosCliente();
        }
    }

    /**
     * Builds the Parceiro to save from the form and from VariavelCLiente. The person type chooses
     * the source fields: an individual uses the name as fantasy name, CPF and RG, while a company
     * uses eFantasia, CNPJ and IE. Parse errors from getValueInt and DAO failures propagate to the
     * caller.
     */
    public Parceiro getParceiro() throws Exception {
        try {

            boolean isFisica = rbFisica.isChecked();

            Parceiro parceiro = new Parceiro();

            // For a new customer this carries whatever code VariavelCLiente holds. insertOrUpdate
            // receives it as given.
            parceiro.setParceiro(VariavelCLiente.codigoClienteSelecionado);
            parceiro.setRazaoSocial(getValue(eNome));
            parceiro.setFantasia(getValue(isFisica ? eNome : eFantasia));
            parceiro.setCpfCnpj(getValue(isFisica ? eCpf : eCnpj));
            parceiro.setRgIe(getValue(isFisica ? eRg : eIe));
            parceiro.setDataNasc(getValue(eDataNascimento));
            parceiro.setEmail(getValue(eEmail));
            parceiro.setEndereco(getValue(eEndereco));
            parceiro.setBairro(getValue(eBairro));
            parceiro.setNumero(getValue(eNumero));
            // The city code comes from the eCodigo field as an int, with empty text giving 0. UF
            // and municipality below are then looked up by that code through CidadesDAO.
            parceiro.setCodCidade(getValueInt(eCodigo));

            parceiro.setCelular(getValue(eCelular));
            parceiro.setTelefone(getValue(eTelefone));
            parceiro.setTelefoneContato1(getValue(edTelefoneContato));
            parceiro.setEmailContato1(getValue(edEmailContato));
            parceiro.setContato(getValue(eContato));

            // These codes were stored by the spinner listeners. Code 0 means the blank first entry
            // was left selected.
            parceiro.setForma(VariavelCLiente.codigoForma);
            parceiro.setCodcondrec(VariavelCLiente.codigoCondicao);
            parceiro.setTipoParceiro(VariavelCLiente.codigoTipoParceiro);
            parceiro.setPessoaFj(isFisica ? "F" : "J");

            // Branch, seller and price table are not taken from the form; they come from the
            // device's configuration and the seller's data.
            ConfiguracaoDAO configuracaoDAO = new ConfiguracaoDAO(context);

            CidadesDAO cidadesDAO = new CidadesDAO(context, activity);

            parceiro.setCodFilial(configuracaoDAO.getCodFilial());
            parceiro.setVendedor(configuracaoDAO.getCodVendedor());
            parceiro.setUf(cidadesDAO.getUF(parceiro.getCodCidade()));
            parceiro.setMunicipio(cidadesDAO.getCidadeByCodigo(parceiro.getCodCidade()));

            parceiro.setRamal(getValueInt(eRamal));
            parceiro.setEmailXml(getValue(eEmailXML));
            parceiro.setCep(getValue(eCep));
            parceiro.setComplemento(getValue(eComplemento));
            // Every save marks the record as not yet synchronized by setting the flag to 0.
            parceiro.setSincronizado(0);
            parceiro.setTabelaPreco(new ParceiroDAO(context).getTabelaPrecoVendedor());

            return parceiro;

        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Returns the field text, or null if the widget or its text is null. Empty text stays ""
     * rather than becoming null.
     */
    public String getValue(EditText editText) {
        return (editText != null && editText.getText() != null) ? editText.getText().toString() : null;
    }

    /**
     * Returns 0 for a missing widget or empty text, otherwise Integer.parseInt of the text. Text
     * that is not a plain integer, such as "12a", throws NumberFormatException, which the save
     * handler reports.
     */
    public int getValueInt(EditText editText) {
        return (editText != null && editText.getText() != null && !editText.getText().toString().equals("")) ? Integer.parseInt(editText.getText().toString()) : 0;
    }

    /**
     * Keeps only the part before the first " - ". For example, "CEP - Inválido." gives "CEP", and
     * a caption without that separator comes back unchanged. Used on every focus change so that
     * only one error suffix is ever present.
     */
    public String consertaCaption(String caption) {
        String[] aux = caption.split(" - ");
        caption = aux[0].toString();
        return caption;
    }

    /**
     * Loads the three choice lists. Each code array and label array is one longer than its source
     * list, because slot 0 is a blank label with code "0". Element i of a list goes to slot i+1.
     * With 3 receiving conditions, for example, cCondicao has length 4 and the second condition's
     * code sits at index 2.
     */
    public void montaSpinner() {
        int i = 0;

        // These calls fill the static lists read below. The DAO fields must already be assigned by
        // montaTelaCadastrarCliente.
        condicoesRecebimentoConexaoWs.selecionaTabelaCondicoesRecebimento();
        formasPagarReceberConexaoWs.selecionaTabelaFormaPagarReceber();
        cCondicao = new String[CondicoesRecebimentoDAO.listaCondicoesRecebimento.size() + 1];
        vCondicao = new String[CondicoesRecebimentoDAO.listaCondicoesRecebimento.size() + 1];
        cForma = new String[FormasPagarReceberDAO.listaFormasPagarReceber.size() + 1];
        vForma = new String[FormasPagarReceberDAO.listaFormasPagarReceber.size() + 1];
        cCondicao[0] = "0";
        vCondicao[0] = "";
        cForma[0] = "0";
        vForma[0] = "";

        List<TipoParceiro> tipoParceirosList = dao.findAll();
        cTipoParceiro = new String[tipoParceirosList.size() + 1];
        vTipoParceiro = new String[tipoParceirosList.size() + 1];
        cTipoParceiro[0] = "0";
        vTipoParceiro[0] = "";

        while (i < CondicoesRecebimentoDAO.listaCondicoesRecebimento.size()) {

            cCondicao[i + 1] = String.valueOf(CondicoesRecebimentoDAO.listaCondicoesRecebimento.get(i).getCodCondrec());
            vCondicao[i + 1] = CondicoesRecebimentoDAO.listaCondicoesRecebimento.get(i).getDscCondRec();
            i++;

        }
        i = 0;
        while (i < FormasPagarReceberDAO.listaFormasPagarReceber.size()) {

            cForma[i + 1] = String.valueOf(FormasPagarReceberDAO.listaFormasPagarReceber.get(i).getForma());
            vForma[i + 1] = FormasPagarReceberDAO.listaFormasPagarReceber.get(i).getDscForma();
            i++;

        }

        i = 0;
        while (i < tipoParceirosList.size()) {
            TipoParceiro tp = tipoParceirosList.get(i);
            cTipoParceiro[i + 1] = String.valueOf(tp.getCodigo());
            vTipoParceiro[i + 1] = tp.getDescricao();
            i++;
        }

    }

    /**
     * Binds every static widget field to the views of the newly inflated layout and installs input
     * filters. It must run before any method that touches these fields.
     */
    public void montaCampos(View v) {
        tNome = (TextView) v.findViewById(R.id.tvNomeCliente);
        tFantasia = (TextView) v.findViewById(R.id.tvFantasiaCliente);
        tCpf = (TextView) v.findViewById(R.id.tvCpfCliente);
        tRg = (TextView) v.findViewById(R.id.tvRgCliente);
        tCnpj = (TextView) v.findViewById(R.id.tvCnpjCliente);
        tIe = (TextView) v.findViewById(R.id.tvIeCliente);
        tDataNascimento = (TextView) v.findViewById(R.id.tvDataNascimentoCliente);
        tEndereco = (TextView) v.findViewById(R.id.tvEnderecoCliente);
        tNumero = (TextView) v.findViewById(R.id.tvNumeroCliente);
        tComplemento = (TextView) v.findViewById(R.id.tvComplementoCliente);
        tBairro = (TextView) v.findViewById(R.id.tvBairroCliente);
        tCidade = (TextView) v.findViewById(R.id.tvCidadeCliente);
        tCodigo = (TextView) v.findViewById(R.id.tvCodigoCliente);
        tCep = (TextView) v.findViewById(R.id.tvCepCliente);
        tTelefone = (TextView) v.findViewById(R.id.tvTelefoneCliente);
        tRamal = (TextView) v.findViewById(R.id.tvRamalCliente);
        tCelular = (TextView) v.findViewById(R.id.tvCelularCliente);
        tContato = (TextView) v.findViewById(R.id.tvContatoCliente);
        tEmail = (TextView) v.findViewById(R.id.tvEmailCliente);
        tEmailXML = (TextView) v.findViewById(R.id.tvEmailXmlCliente);
        tForma = (TextView) v.findViewById(R.id.tvFormaCliente);
        tCondicao = (TextView) v.findViewById(R.id.tvCondicaoCliente);
        tClone = (TextView) v.findViewById(R.id.tvCloneCliente);
        tTelefoneContato = (TextView) v.findViewById(R.id.tvTelefoneContato1);
        tEmailContato = (TextView) v.findViewById(R.id.tvEmailContato1);

        eNome = (EditText) v.findViewById(R.id.etNomeCliente);
        eFantasia = (EditText) v.findViewById(R.id.etFantasiaCliente);
        eCpf = (EditText) v.findViewById(R.id.etCpfCliente);
        eRg = (EditText) v.findViewById(R.id.etRgCliente);
        eCnpj = (EditText) v.findViewById(R.id.etCnpjCliente);
        eIe = (EditText) v.findViewById(R.id.etIeCliente);
        eDataNascimento = (EditText) v.findViewById(R.id.etDataNascimentoCliente);
        eEndereco = (EditText) v.findViewById(R.id.etEnderecoCliente);
        eNumero = (EditText) v.findViewById(R.id.etNumeroCliente);
        eComplemento = (EditText) v.findViewById(R.id.etComplementoCliente);
        eBairro = (EditText) v.findViewById(R.id.etBairroCliente);
        eCidade = (EditText) v.findViewById(R.id.etCidadeCliente);
        eCodigo = (EditText) v.findViewById(R.id.etCodigoCliente);
        eCep = (EditText) v.findViewById(R.id.etCepCliente);
        eTelefone = (EditText) v.findViewById(R.id.etTelefoneCliente);
        eRamal = (EditText) v.findViewById(R.id.etRamalCliente);
        eCelular = (EditText) v.findViewById(R.id.etCelularCliente);
        eContato = (EditText) v.findViewById(R.id.etContatoCliente);
        eEmail = (EditText) v.findViewById(R.id.etEmailCliente);
        eEmailXML = (EditText) v.findViewById(R.id.etEmailXmlCliente);
        edEmailContato = (EditText) v.findViewById(R.id.edEmailContato1);
        edTelefoneContato = (EditText) v.findViewById(R.id.edTelefoneContato);

        sForma = (Spinner) v.findViewById(R.id.sFormaCliente);
        sCondicao = (Spinner) v.findViewById(R.id.sCondicaoCliente);
        sTipoParceiro = (Spinner) v.findViewById(R.id.sTipoParceiro);

        rgTipo = (RadioGroup) v.findViewById(R.id.rgTipoCliente);
        rbFisica = (RadioButton) v.findViewById(R.id.rbFisicaCliente);
        rbJuridica = (RadioButton) v.findViewById(R.id.rbJuridicaCliente);

        ibSalvar = (Button) v.findViewById(R.id.ibSalvarCliente);
        ibCancel = (Button) v.findViewById(R.id.ibCancelarCliente);

        cbClone = (CheckBox) v.findViewById(R.id.cbCloneEmailCliente);

        //Campos em caixa alta

        InputFilter allCaps = new InputFilter.AllCaps();

        eCpf.setFilters(new InputFilter[]{allCaps});

        eRg.setFilters(new InputFilter[]{allCaps});

        eCnpj.setFilters(new InputFilter[]{allCaps});

        eDataNascimento.setFilters(new InputFilter[]{allCaps});

        eCidade.setFilters(new InputFilter[]{allCaps});

        eCodigo.setFilters(new InputFilter[]{allCaps});

        eCep.setFilters(new InputFilter[]{allCaps});

        eTelefone.setFilters(new InputFilter[]{allCaps});

        eRamal.setFilters(new InputFilter[]{allCaps});

        eCelular.setFilters(new InputFilter[]{allCaps});


        //Limitar campos por tamanho de caractre
        eNome.setFilters(new InputFilter[]{new InputFilter.LengthFilter(49), allCaps});

        eFantasia.setFilters(new InputFilter[]{new InputFilter.LengthFilter(49), allCaps});

        eIe.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20), allCaps});

        eEndereco.setFilters(new InputFilter[]{new InputFilter.LengthFilter(59), allCaps});

        eNumero.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20), allCaps});

        eComplemento.setFilters(new InputFilter[]{new InputFilter.LengthFilter(49), allCaps});

        eBairro.setFilters(new InputFilter[]{new InputFilter.LengthFilter(49), allCaps});

        eContato.setFilters(new InputFilter[]{new InputFilter.LengthFilter(49), allCaps});

        // The e-mail fields are only length-limited and keep the case as typed.
        eEmail.setFilters(new InputFilter[]{new InputFilter.LengthFilter(49)});

        eEmailXML.setFilters(new InputFilter[]{new InputFilter.LengthFilter(49)});

    }

    /**
     * tp 0 shows individual fields with visibility mh and sets company fields to 8 (View.GONE). tp
     * 1 does the reverse. The shared fields always take mh, and any other tp changes only those.
     */
    public void ocultaMostra(int tp, int mh) {
        camposIndiferentes(mh);
        if (tp == 0) {
            camposFisica(mh);
            camposJuridica(8);
        } else if (tp == 1) {
            camposFisica(8);
            camposJuridica(mh);
        }
    }

    /**
     * Applies one visibility to the fields common to both person types, including the three
     * spinners and the clone checkbox.
     */
    public void camposIndiferentes(int mh) {
        tNome.setVisibility(mh);
        tEndereco.setVisibility(mh);
        tNumero.setVisibility(mh);
        tComplemento.setVisibility(mh);
        tBairro.setVisibility(mh);
        tCidade.setVisibility(mh);
        tCodigo.setVisibility(mh);
        tCep.setVisibility(mh);
        tTelefone.setVisibility(mh);
        tRamal.setVisibility(mh);
        tCelular.setVisibility(mh);
        tContato.setVisibility(mh);
        tEmail.setVisibility(mh);
        tEmailXML.setVisibility(mh);
        tForma.setVisibility(mh);
        tCondicao.setVisibility(mh);
        tClone.setVisibility(mh);
        eNome.setVisibility(mh);
        eEndereco.setVisibility(mh);
        eNumero.setVisibility(mh);
        eComplemento.setVisibility(mh);
        eBairro.setVisibility(mh);
        eCidade.setVisibility(mh);
        eCodigo.setVisibility(mh);
        eCep.setVisibility(mh);
        eTelefone.setVisibility(mh);
        eRamal.setVisibility(mh);
        eCelular.setVisibility(mh);
        eContato.setVisibility(mh);
        eEmail.setVisibility(mh);
        eEmailXML.setVisibility(mh);
        sForma.setVisibility(mh);
        sCondicao.setVisibility(mh);
        sTipoParceiro.setVisibility(mh);
        cbClone.setVisibility(mh);
    }

    /**
     * Individual-only fields: CPF, RG and birth date with their captions.
     */
    public void camposFisica(int mh) {
        tCpf.setVisibility(mh);
        tRg.setVisibility(mh);
        tDataNascimento.setVisibility(mh);
        eCpf.setVisibility(mh);
        eRg.setVisibility(mh);
        eDataNascimento.setVisibility(mh);
    }

    /**
     * Company-only fields: fantasy name, CNPJ and IE with their captions.
     */
    public void camposJuridica(int mh) {
        tFantasia.setVisibility(mh);
        tCnpj.setVisibility(mh);
        tIe.setVisibility(mh);
        eFantasia.setVisibility(mh);
        eCnpj.setVisibility(mh);
        eIe.setVisibility(mh);
    }

    /**
     * Fills the form from VariavelCLiente.cliente when editing. The type is applied before its
     * fields so that the right group is visible. A type other than "J" or "F" leaves both radios
     * and the document fields untouched.
     */
    public void carregaDadosCliente() {

        //Nome
        eNome.setText(VariavelCLiente.cliente.getNome());
        //tipo
        if (VariavelCLiente.cliente.getTipo().equals("J")) {

            // setChecked does not fire the radio buttons' OnClickListener, so the visibility
            // switch is done here directly and the XML e-mail caption is not rewritten.
            rbJuridica.setChecked(true);
            rbFisica.setChecked(false);
            ocultaMostra(1, 0);
            eFantasia.setText(VariavelCLiente.cliente.getFantasia());
            eCnpj.setText(VariavelCLiente.cliente.getCpfCnpj());
            eIe.setText(VariavelCLiente.cliente.getRgIe());
        } else if (VariavelCLiente.cliente.getTipo().equals("F")) {
            rbJuridica.setChecked(false);
            rbFisica.setChecked(true);
            ocultaMostra(0, 0);
            eCpf.setText(VariavelCLiente.cliente.getCpfCnpj());
            eRg.setText(VariavelCLiente.cliente.getRgIe());
            eDataNascimento.setText(VariavelCLiente.cliente.getDataNascimento());
        }
        //Endereco
        eEndereco.setText(VariavelCLiente.cliente.getEndereco());
        eNumero.setText(VariavelCLiente.cliente.getNumero());
        eComplemento.setText(VariavelCLiente.cliente.getComplemento());
        eBairro.setText(VariavelCLiente.cliente.getBairro());
        eCidade.setText(VariavelCLiente.cliente.getNomeCidade());
        // The city code goes into eCodigo as text, and getValueInt parses it back on save. The
        // name shown in eCidade is for display only.
        eCodigo.setText(String.valueOf(VariavelCLiente.cliente.getCodigoCidade()));
        eCep.setText(VariavelCLiente.cliente.getCep());
        //Contatos
        eTelefone.setText(VariavelCLiente.cliente.getTelefone());
        eRamal.setText(VariavelCLiente.cliente.getRamal());
        eCelular.setText(VariavelCLiente.cliente.getCelular());
        eContato.setText(VariavelCLiente.cliente.getContato());
        eEmail.setText(VariavelCLiente.cliente.getEmail());
        eEmailXML.setText(VariavelCLiente.cliente.getEmailXml());
        //Financeiro
        int i = 0;
        // Each loop selects the spinner position whose code string matches the customer's code. If
        // nothing matches, the spinner keeps its default position 0, the blank entry. If several
        // match, the last one wins. The spinners' selection listeners then store the chosen code
        // in VariavelCLiente.
        while (i < cForma.length) {

            if (cForma[i].equals(String.valueOf(VariavelCLiente.cliente.getForma())))
                sForma.setSelection(i);
            i++;

        }
        i = 0;
        while (i < cCondicao.length) {

            if (cCondicao[i].equals(String.valueOf(VariavelCLiente.cliente.getCondicao())))
                sCondicao.setSelection(i);
            i++;

        }
        i = 0;
        // Same matching for partner type, comparing String.valueOf of the customer's partner-type
        // code against cTipoParceiro.
        while (i < cTipoParceiro.length) {
            if (cTipoParceiro[i].equals(String.valueOf(VariavelCLiente.cliente.getTipoParceiro())))
                sTipoParceiro.setSelection(i);
            i++;
        }

    }


}
