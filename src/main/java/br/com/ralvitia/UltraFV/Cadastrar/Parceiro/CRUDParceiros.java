package br.com.ralvitia.UltraFV.Cadastrar.Parceiro;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Cadastrar.Metodos.ReusableMethods;
import br.com.ralvitia.UltraFV.Cadastrar.Parceiro.Adapter.MenuParceirosAdapter;
import br.com.ralvitia.UltraFV.Cadastrar.Parceiro.Adapter.ParceirosAdapter;
import br.com.ralvitia.UltraFV.Cadastrar.TituloCliente.Adapter.TituloClienteAdapter;
import br.com.ralvitia.UltraFV.Cadastrar.TituloCliente.CRUDTituloCliente;
import br.com.ralvitia.UltraFV.DAO.CidadesDAO;
import br.com.ralvitia.UltraFV.DAO.ParceirosDAO;
import br.com.ralvitia.UltraFV.DAO.TitulosClienteDAO;
import br.com.ralvitia.UltraFV.model.Parceiro;
import br.com.ralvitia.UltraFV.Components.EditTextUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Partner list screen. Its static views are written directly by FiltroParceiros and read by
 * CRUDTituloCliente, so they always point at the most recently created instance.
 */
public class CRUDParceiros extends Activity {

	public static ListView lMenuParceiro, lParceiro; // Listas do layout parceiros
	public static TextView tNomeFiltroParceiro; // Tetxview do layout parceiros
	public static EditText eParceiro; // Textedit do layout Parceiros
	Spinner sCidade; // Spinner de cidades
	ImageButton ibLimparParceiro; // Botão que limpa o campo de filtro
    public static ImageButton ibFiltro; // Botão de filtro de parceiros
    public static AlertDialog.Builder alerta01;

	/**
	 * Must be set by the caller before the activity starts. Read in onCreate for the title and in
	 * tituloCLiente to pick the context; any other value leaves the layout's title.
	 */
	public static int classe; // Classe vinda do menu: 1 pedidos, 2 perfil financeiro, 3 titulos do cliente, 4 relatórios
	public static Timer myTimer; // Timer do campo de Edit
    Button bCancelar; // Botão cancelar
    private String like; // Valor do like (N ou S)

    public SQLiteDatabase dbGestao;
	public String NOME_BANCO = "UltraGestaoFV.db"; // Nome do banco de dados
    public String TABELA_CONFIGURACAO = "CONFIGURACAO"; // Tabela de configurações

	DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy"); // Formato de data

	public String[] codigoCidade = null; // Matriz de guarda código das cidades
	public String[] valorCidade = null; // Matriz de guarda nomes de cidades
	ArrayList<Parceiro> selectparceirosPOJOS = new ArrayList<Parceiro>(); // Matriz de menu de parceiros fixos

	
	
	/**
	 * Declaração do método onCreate da interface e seus componentes
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.parceiros); // Seleciona o layout parceiro
		switch (classe) { // Valor recebido do menu principal
		case 1:
			setTitle("Menu / Pedidos / Parceiros");
			break;

		case 2:
			setTitle("Menu / Perfil financeiro / Parceiros");
			break;

		case 3:
			setTitle("Menu / Titulos do cliente / Parceiros");
			break;

		case 4:
			setTitle("Relatórios / Seleção de Clientes");
			break;

		default:
			break;
		}
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN); // Esconde o teclado ao abrir a tela

		lMenuParceiro = (ListView) findViewById(R.id.lvMenuParceiros);
		lParceiro = (ListView) findViewById(R.id.lvParceiros);
		tNomeFiltroParceiro = (TextView) findViewById(R.id.tvNomeFiltroParceiros);
		eParceiro = (EditText) findViewById(R.id.etFiltroParceiro);
		sCidade = (Spinner) findViewById(R.id.spCidadeParceiro);
		ibLimparParceiro = (ImageButton) findViewById(R.id.tvLimparParceiro);
		ibFiltro = (ImageButton) findViewById(R.id.ibFiltroParceiro);
		bCancelar = (Button) findViewById(R.id.ibCancelar);

		eParceiro.setFilters(new InputFilter[]{new InputFilter.AllCaps()}); // Mamnda tudo que foi digitado ser todos em letras maiúsculas


		// Read only here. A value saved later by FiltroParceiros takes effect on the next
		// onCreate.
		like = verificaLikeChecked(); // Chama a verificação da tabela configuração para qual tipo de busca fica

		// Fills the static ParceirosDAO.listaParceiros, which the list adapter and every search
		// below read, so it must run before those.
		new ParceirosDAO(this, this).selecionaTabelaParceiro(0); // Seleciona a tabela inteira de parceiros
		// Must run before the spinner adapter and the city listener, which both index codigoCidade
		// and valorCidade.
		montaSpinner();
		// The menu adapter receives exactly this one marker entry.
		selectparceirosPOJOS.add(new Parceiro(0, "££MENU¢¢", "", "", 0, 0, "", "", 0, 0, 0, "", "", 
						"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", 0, 0, "", "", ""));

        // filtro is static, so the chosen field survives leaving and reopening the screen. Values
        // other than 1 or 2 keep the layout defaults.
        if(VariavelParceiro.filtro == 1){
            tNomeFiltroParceiro.setText("Razão Social:");
            ibFiltro.setImageDrawable(getResources().getDrawable(R.drawable.razao_social_32));
        } else if(VariavelParceiro.filtro == 2){
            tNomeFiltroParceiro.setText("Fantasia:");
            ibFiltro.setImageDrawable(getResources().getDrawable(R.drawable.fantasia_32));
        }

		sCidade.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
									   int arg2, long arg3) {
				VariavelParceiro.limpaObjeto = true; //Variável que permite limpar os dados do eParceiro
				eParceiro.setText(""); //Manda vazio para limpar todos os dados do eParceiro
				// arg2 is the spinner position, which matches the index in codigoCidade because
				// both arrays are filled in the same loop. A non-numeric code throws
				// NumberFormatException.
				new ParceirosDAO(CRUDParceiros.this, CRUDParceiros.this).selecionaTabelaParceiro(Integer.valueOf(codigoCidade[arg2])); //Seleciona tabela dos parceiros pela cidade selecionada
				ArrayList<Parceiro> list = ParceirosDAO.listaParceiros;
				lParceiro.setAdapter(new ParceirosAdapter(CRUDParceiros.this, list, CRUDParceiros.this));
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		// Debounce: each keystroke cancels the pending timer and schedules a new one, so filtering
		// runs only after 1 s without typing.
		eParceiro.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// myTimer is null before the first keystroke; the resulting exception is swallowed
				// on purpose.
				try {
					myTimer.cancel();
				} catch (Exception e) {
				}
				// Apos 1 segundo o timer chama o timerMethod para filtrar a lista
				myTimer = new Timer();
				// The task repeats every second until Timer_Tick cancels it. It runs on the timer
				// thread, so view work is handed to the UI thread.
				myTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						timerMethod();
					}
				}, Integer.valueOf(1000), Integer.valueOf(1000));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		ibLimparParceiro.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Triggers the text watcher, so after 1 s the filter runs again with empty text.
				eParceiro.setText("");

			}
		});

		//Chama o método SelectParceiro para trazer o full table de parceiros
		lParceiro.setAdapter(new ParceirosAdapter(this, ParceirosDAO.listaParceiros ,this));
		// adaptador do menu da lista
		lMenuParceiro.setAdapter(new MenuParceirosAdapter(this,
				selectparceirosPOJOS, this));
		ArrayAdapter<String> adapter = new ArrayAdapter(this,android.R.layout.simple_spinner_dropdown_item, valorCidade);
    	sCidade.setAdapter(adapter);

		bCancelar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ibFiltro.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				FiltroParceiros filtroParceiros = new FiltroParceiros(CRUDParceiros.this, CRUDParceiros.this);
				filtroParceiros.telaFitro();
			}
		});
	}



	/**
	 * Views may only be touched on the UI thread, and TimerTask runs off it.
	 */
	private void timerMethod() {
		this.runOnUiThread(Timer_Tick);
	}

	/**
	 * Laço de tempo jogado quer apos os 1 segundo 
	 */
	private Runnable Timer_Tick = new Runnable() {
        int codigo;
        boolean val;
		@Override
		public void run() {

            try {
                // Text made only of digits searches by code, anything else by name. "007" parses
                // to 7 and searches "7". Empty text fails to parse and goes to the name search.
                codigo = Integer.valueOf(eParceiro.getText().toString());
                val = true;
            } catch (Exception e) {
                val = false;
            }
			try {

                if (!val) {
                    // With filtro other than 1 or 2 the list is left unchanged.
                    if((VariavelParceiro.filtro == 1)){
                        lParceiro.setAdapter(new ParceirosAdapter(CRUDParceiros.this, procurarParceirosRazaoSocial(eParceiro.getText()
                                .toString(), ParceirosDAO.listaParceiros), CRUDParceiros.this));
                    } else if((VariavelParceiro.filtro == 2)){
                        lParceiro.setAdapter(new ParceirosAdapter(CRUDParceiros.this, procurarParceirosFantasia(eParceiro.getText()
                                .toString(), ParceirosDAO.listaParceiros), CRUDParceiros.this));
                    }
                } else {
                    lParceiro.setAdapter(new ParceirosAdapter(CRUDParceiros.this, procurarParceirosCodigo(String
                            .valueOf(codigo), ParceirosDAO.listaParceiros), CRUDParceiros.this));
                }

				// Stops the repeating timer after one successful pass. An exception above skips
				// this, so the task runs again a second later.
				myTimer.cancel();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	
	/**
	 * Builds two parallel arrays of equal length: city code and city name at the same index. An
	 * empty city table gives zero-length arrays.
	 */
	public void montaSpinner(){
		new CidadesDAO(this, this).selecionaTabelaCidadeParceiro();
		codigoCidade = new String[CidadesDAO.selectListaCidades .size()];
		valorCidade = new String[CidadesDAO.selectListaCidades .size()];
		for (int i = 0; i < CidadesDAO.selectListaCidades.size(); i++){
			codigoCidade[i] = String.valueOf(CidadesDAO.selectListaCidades.get(i) .getCodigo());
			valorCidade[i] = CidadesDAO.selectListaCidades .get(i).getCidade();
		}
	}

	/**
	 * Returns "" when CONFIGURACAO has no rows; only the first row is read. With "", the Fantasia
	 * search uses substring matching and the Razão Social search returns an empty list.
	 */
	public String verificaLikeChecked(){
		String likeChecked = "";
		dbGestao = openOrCreateDatabase(NOME_BANCO, MODE_PRIVATE, null);
		Cursor cursor = dbGestao.query(TABELA_CONFIGURACAO, new String[]{"LIKE"}, null, null, null, null, null);
		if(cursor.moveToFirst()){
			likeChecked = cursor.getString(0);
		}
		cursor.close();
		dbGestao.close();
		return likeChecked;
	}



     /**
      * Método de procurar parceiros digitando o código no parâmetro
      * @param cod
      * @param list
      * @return novaLista
      */
	public ArrayList<Parceiro> procurarParceirosCodigo(String cod,
			 ArrayList<Parceiro> list) {
		String nameParceiro;
		ArrayList<Parceiro> novaLista = new ArrayList();

		// Exact match on the code as text, ignoring case: "12" matches partner 12 but not 123.
		// Empty text returns the whole list.
		int textoLength = cod.length();
		for (int texto = 0; texto < list.size(); texto++) {

			nameParceiro = String.valueOf(list.get(texto)
					.getParceiro());
			if (textoLength > 0) {
				if (textoLength > nameParceiro.length())
					continue;
				if (cod.equalsIgnoreCase(nameParceiro.toString())) {
					novaLista.add(list.get(texto));
				}
			} else {
				novaLista.add(list.get(texto));
			}
		}

		return novaLista;

	}

	

	/**
	 * Método para procurar parceiros que tenha as mesmas letras iguais na
	 * associação de strings
	 * 
	 * @param cod : Parâmetro que ztem o valor do conteudo do editText
	 * @param list : Parâmetro que tem o valor array da Parceiro POJOS
	 * @return novaLista
	 */
	public ArrayList<Parceiro> procurarParceirosFantasia(String cod,
													 ArrayList<Parceiro> list) {
		String nameParceiro;
		ArrayList<Parceiro> novaLista = new ArrayList();

		// "N" means prefix match ignoring case, e.g. "AB" matches "ABC LTDA". Any other value
		// means case-sensitive containment, where empty text matches every entry.
		if(like.equals("N")){
			int textoLength = cod.length();
			for (int texto = 0; texto < list.size(); texto++) {

				nameParceiro = list.get(texto).getFantasia();
				if (textoLength > 0) {
					if (textoLength > nameParceiro.length())
						continue;
					if (cod.equalsIgnoreCase(nameParceiro.subSequence(0,
							textoLength).toString())) {
						novaLista.add(list.get(texto));
					}
				} else {
					novaLista.add(list.get(texto));
				}
			}
		}else{

			String codificaNome = cod.toString();
			for (Parceiro parceiro : list) {
				if (parceiro.getFantasia().contains(codificaNome)) {
					novaLista.add(parceiro);
				}
			}
		}

		return novaLista;
	}

	/**
	 * Método para procurar parceiros que tenha as mesmas letras iguais na
	 * associação de strings
	 *
	 * @param cod : Parâmetro que ztem o valor do conteudo do editText
	 * @param list : Parâmetro que tem o valor array da Parceiro POJOS
	 * @return novaLista
	 *
     */
	public ArrayList<Parceiro> procurarParceirosRazaoSocial(String cod, ArrayList<Parceiro> list) {
		String nameParceiro;
		ArrayList<Parceiro> novaLista = new ArrayList();

		// Same prefix rule as the Fantasia search when like is "N". Any value other than "N" or
		// "S" returns an empty list.
		if(like.equals("N")){
			int textoLength = cod.length();
			for (int texto = 0; texto < list.size(); texto++) {

				nameParceiro = list.get(texto).getRazaoSocial();
				if (textoLength > 0) {
					if (textoLength > nameParceiro.length())
						continue;
					if (cod.equalsIgnoreCase(nameParceiro.subSequence(0,
							textoLength).toString())) {
						novaLista.add(list.get(texto));
					}
				} else {
					novaLista.add(list.get(texto));
				}
			}
		}else if(like.equals("S")){
			String codificaNome = cod.toString();
			int textoLength = cod.length();
			for (int i = 0; i < list.size(); i++) {
				String nomePesquisar = list.get(i).getRazaoSocial();
				int intNomePesquisa = nomePesquisar.length();
				// if para verificar se o editText e maior que um se e ele ira para a
				// procura
				if (textoLength > 1) {
					for (int itex = 0; itex < intNomePesquisa; itex++) {
						try {
							if (nomePesquisar.charAt(itex) == codificaNome
									.charAt(0)) {
								// Example: "LT" in "ABC LTDA" hits 'L' at index 4, and
								// substring(4,6) is "LT", so the entry is added once.
								if (nomePesquisar.substring(itex,
										itex + textoLength)
										.equals(codificaNome)) {
									novaLista.add(list.get(i));
									break;
								}
								// After a failed comparison the scan jumps past the compared
								// window.
								itex += textoLength - 1;
							}
						} catch (Exception e) {
							// substring past the end of the name throws, which ends the scan for
							// this name. Example: "CD" against "ABC" throws at index 2.
							itex = intNomePesquisa;
						}
					}
				} else {
					novaLista.add(list.get(i));
				}

			}

		}

		return novaLista;
	}


	/**
	 * Fills the static fields of CRUDTituloCliente. The outer catch is empty, so any failure
	 * leaves those fields partly updated without notice.
	 */
	public void tituloCLiente() {

		try {
			String nomeCliente = EditTextUtil.getValue((EditText) eParceiro);
			CRUDTituloCliente.eNome.setText(nomeCliente.toString()+ "");
			CRUDTituloCliente.eCodigo.setText( VariavelParceiro.codigoParceiro + "");

			
			// Class 1 loads titles with this activity as context; other classes use the
			// CRUDTituloCliente context.
			if (classe == 1) {
				new TitulosClienteDAO(this, this).selecioneTituloClinete(VariavelParceiro.codigoParceiro);

			} else {
				new TitulosClienteDAO(CRUDTituloCliente.context,CRUDTituloCliente.activity).selecioneTituloClinete(VariavelParceiro.codigoParceiro);
			}
			
			ReusableMethods reusableMethods = new ReusableMethods(this, this);

			double vencido = 0;
			double aVencer = 0;
			double total = 0;
			for (int i = 0; i < TitulosClienteDAO.tituloClientes.size(); i++) {

				Date dateBr = null;
		        Date dteData = null, dteDataBase = new Date();
				try {
					// A parse failure leaves dteData null. The comparison below then throws, which
					// aborts the loop and skips writing the totals.
					dateBr = dateFormat.parse(TitulosClienteDAO.tituloClientes.get(i).getDataVencimento().toString());
		            dteData = new Date(dateBr.getTime());
				} catch (Exception e) {
					e.printStackTrace();
				}

				double saldo = reusableMethods.formataPreco(TitulosClienteDAO.tituloClientes
						.get(i).getSaldo());
				// The due date parses to midnight, so a title due today already counts as overdue.
				if (dteData.before(dteDataBase)) {
					vencido += saldo;
					total += saldo;
				} else {
					aVencer += saldo;
					total += saldo;
				}

			}

			// %.2f uses the device locale, so the decimal separator can be a comma.
			CRUDTituloCliente.eVencido.setText(String.format("%.2f", vencido) + "");
			CRUDTituloCliente.eAVencer.setText(String.format("%.2f", aVencer) + "");
			CRUDTituloCliente.eTotal.setText(String.format("%.2f", total) + "");

			if (classe == 1) {
				new TitulosClienteDAO(this, this);

			} else {
				//Adiciona no listView
				CRUDTituloCliente.lConteudo.setAdapter(new TituloClienteAdapter(
						CRUDTituloCliente.context, TitulosClienteDAO.tituloClientes,CRUDTituloCliente.activity));
			}
		} catch (Exception e) {
		}
	}

}
