/*
 * Lets the user choose one synchronization mode with five switches and run it through Sincronizar.
 * onCreate only sets the layout. The views, the Sincronizar instance and the stored configuration
 * are looked up later, in onPostCreate, so those fields are null before that point. Every switch
 * gets a listener from SwitchUtil.doCheckUnCheck that receives the full list of switches. The
 * AsyncExecute callbacks passed to Sincronizar lock the button and show the progress bar while a
 * run is in progress, then restore the button and display the result message.
 */
package br.com.ralvitia.UltraFV.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import br.com.ralvitia.UltraFV.Components.SnackBarUtil;
import br.com.ralvitia.UltraFV.Components.SwitchUtil;
import br.com.ralvitia.UltraFV.DAO.ConfiguracaoDAO;
import br.com.ralvitia.UltraFV.model.ConfiguracaoValoresPOJO;
import br.com.ralvitia.UltraFV.sync.AsyncExecute;
import br.com.ralvitia.UltraFV.sync.Sincronizar;

import java.util.Arrays;
import java.util.List;

public class SyncActivity extends AppCompatActivity {
    private TextView tvMsg;

    private Switch swEnviarPedidos;
    private Switch swSyncParcial;
    private Switch swSyncTotal;
    private Switch swDownloadFotos;
    private Switch swDownloadPedidos;
    private Button btSincronizar;
    private ProgressBar progressBar;

    private ConfiguracaoDAO configuracaoDAO;
    private ConfiguracaoValoresPOJO config;

    private Sincronizar sync;
    /**
     * Read from the "FORCE_SYNC_TOTAL" intent extra, which defaults to false. When true,
     * sincronizar runs a total sync in place of the partial, photo and order-download options.
     */
    private boolean forceSyncTotal = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sync);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        tvMsg = (TextView) findViewById(R.id.tvMsg);

        swEnviarPedidos = (Switch) findViewById(R.id.swSyncEnviarPedidos);
        swSyncParcial = (Switch) findViewById(R.id.swSyncParcial);
        swSyncTotal = (Switch) findViewById(R.id.swSyncTotal);
        swDownloadFotos = (Switch) findViewById(R.id.swDownloadFotos);
        swDownloadPedidos = (Switch) findViewById(R.id.swDownloadPedidos);

        btSincronizar = (Button) findViewById(R.id.btSincronizar);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        sync = new Sincronizar(this, asyncExecute());

        configuracaoDAO = new ConfiguracaoDAO(this);
        config = configuracaoDAO.getConfiguracao();

        forceSyncTotal = getIntent().getBooleanExtra("FORCE_SYNC_TOTAL", false);

        configComponents();
    }

    private void configComponents() {
        // The same list, including the switch itself, is handed to each listener.
        List<Switch> switches = Arrays.asList(swEnviarPedidos, swSyncParcial, swSyncTotal, swDownloadFotos, swDownloadPedidos);
        swEnviarPedidos.setOnCheckedChangeListener(SwitchUtil.doCheckUnCheck(swEnviarPedidos, switches));
        swSyncParcial.setOnCheckedChangeListener(SwitchUtil.doCheckUnCheck(swSyncParcial, switches));
        swSyncTotal.setOnCheckedChangeListener(SwitchUtil.doCheckUnCheck(swSyncTotal, switches));
        swDownloadFotos.setOnCheckedChangeListener(SwitchUtil.doCheckUnCheck(swDownloadFotos, switches));
        swDownloadPedidos.setOnCheckedChangeListener(SwitchUtil.doCheckUnCheck(swDownloadPedidos, switches));
    }

    /**
     * Only the first matching branch runs, in this priority order. Example: with forceSyncTotal
     * true and only Parcial checked, the Parcial branch fails its !forceSyncTotal test, so
     * sincronizacaoTotal runs. With forceSyncTotal true and nothing checked, a total sync also
     * runs instead of the snackbar. With Enviar Pedidos checked, it wins over everything, even
     * when forced.
     */
    public void sincronizar(View v) throws Exception {
        clearMsg();

        if (swEnviarPedidos.isChecked()) {
            sync.enviarPedidos();
        } else if (swSyncParcial.isChecked() && !forceSyncTotal) {
            sync.sincronizacaoParcial();
        } else if (swSyncTotal.isChecked() || forceSyncTotal) {
            sync.sincronizacaoTotal();
        } else if (swDownloadFotos.isChecked()) {
            sync.downloadImagens();
        } else if (swDownloadPedidos.isChecked()) {
            sync.downloadPedidos();
        } else {
            SnackBarUtil.show(this, "Não há nenhuma opção de sincronização selecionada.", 0);
        }
    }

    private AsyncExecute asyncExecute() {
	// onStartProgress disables the button and swaps its text so that a second sync cannot start
	// until onStopProgress re-enables it and shows msg in tvMsg.
	return new AsyncExecute() {
		@Override
		public void onStartProgress() {
			clearMsg();
			btSincronizar.setEnabled(false);
			btSincronizar.setText(R.string.aguarde);
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		public void onStopProgress(String msg) {
			setMsg(msg);
			btSincronizar.setEnabled(true);
			btSincronizar.setText(R.string.btSincronizar);
			progressBar.setVisibility(View.GONE);
		}
	};}

    private void setMsg(String msg) {
        tvMsg.setText(msg);
    }

    private void clearMsg() {
        tvMsg.setText("");
    }
}
