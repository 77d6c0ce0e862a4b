/*
 * Table model whose cells always refuse editing, while keeping DefaultTableModel's row and column
 * storage.
 */
import javax.swing.table.DefaultTableModel;

class ReadOnlyTableModel extends DefaultTableModel {
    private final ServerConfig serverConfig;

    ReadOnlyTableModel(ServerConfig serverConfig) {
        this.serverConfig = serverConfig;
    }

    public boolean isCellEditable(int row, int col) {
        return( false );
    }

}
