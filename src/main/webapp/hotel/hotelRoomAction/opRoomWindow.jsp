<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><title>Rooms</title></head>
<body>
<form method="post" action="${pageContext.request.contextPath}/hotelRoomAction!edit.action">
	<c:forEach items="${roomIds}" var="roomId">
		<input type="hidden" name="idsArr" value="<c:out value='${roomId}' />" />
	</c:forEach>
	<p><label>Building
		<select id="building" onchange="loadFloors(this.value)">
			<c:forEach items="${buildingList}" var="building">
				<option value="${building.id}" <c:if test="${building.id == room.buildingId}">selected="selected"</c:if>><c:out value="${building.name}" /></option>
			</c:forEach>
		</select>
	</label></p>
	<p><label>Floor <select id="floor" name="entity.hotelFloor.id" data-selected="${room.floorId}"></select></label></p>
	<p><label>Room type
		<select name="entity.hotelRoomType.id">
			<c:forEach items="${typeList}" var="type">
				<option value="${type.id}" <c:if test="${type.id == room.roomTypeId}">selected="selected"</c:if>><c:out value="${type.name}" /></option>
			</c:forEach>
		</select>
	</label></p>
	<p><label>Prefix <input type="text" name="entity.particular" value="<c:out value='${room.particular}' />" /></label></p>
	<p><label>Room numbers (comma-separated) <input type="text" name="indexList" value="<c:out value='${stratIndex}' />" /></label></p>
	<p><label>Remark <input type="text" name="entity.remark" value="<c:out value='${room.remark}' />" /></label></p>
	<p><button type="submit">Save</button></p>
</form>
<script>
function loadFloors(buildingId) {
	var floor = document.getElementById('floor');
	var xhr = new XMLHttpRequest();
	xhr.open('GET', '${pageContext.request.contextPath}/hotelRoomAction!getFloorByBuildingId.action?building.id=' + encodeURIComponent(buildingId));
	xhr.onload = function () {
		floor.innerHTML = '';
		JSON.parse(xhr.responseText).rows.forEach(function (f) {
			var option = new Option(f.name, f.id);
			option.selected = String(f.id) === floor.getAttribute('data-selected');
			floor.add(option);
		});
	};
	xhr.send();
}
if (document.getElementById('building').value) {
	loadFloors(document.getElementById('building').value);
}
</script>
</body>
</html>
